/*
 * View binding that keeps a private RoundTextView field and returns it from both getRoot and
 * getToastView.
 */
package com.galvonex.meeting.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;

public final class MeetingToastBinding implements ViewBinding {
  @NonNull
  private RoundTextView toastView;

  @Override
  @NonNull
  public View getRoot() {
    return getToastView();
  }

  @NonNull
  public RoundTextView getToastView() {
    return toastView;
  }
}

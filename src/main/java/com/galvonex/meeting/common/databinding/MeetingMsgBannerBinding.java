/*
 * Inflates the message banner layout and wraps its root view; no child views are looked up.
 */
package com.galvonex.meeting.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.meeting.common.R;

public final class MeetingMsgBannerBinding implements ViewBinding {
  @NonNull
  private View rootView;

  private MeetingMsgBannerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingMsgBannerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.meeting_msg_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MeetingMsgBannerBinding(root);
  }
}

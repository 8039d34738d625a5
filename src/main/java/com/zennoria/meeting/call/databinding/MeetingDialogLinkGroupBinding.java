/*
 * Implements ViewBinding with a single rounded linear root that getRoot returns.
 */
package com.zennoria.meeting.call.databinding;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class MeetingDialogLinkGroupBinding implements ViewBinding {
  private RoundLinearLayout rootLayout;

  @Override
  public RoundLinearLayout getRoot() {
    return rootLayout;
  }
}

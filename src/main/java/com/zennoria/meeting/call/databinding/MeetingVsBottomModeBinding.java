/*
 * Wraps a layout whose root is a FrameLayout with no required children. bind just casts the given
 * view, throwing ClassCastException on another type, and getRoot returns it through getRootFrame.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingVsBottomModeBinding implements ViewBinding {
  private FrameLayout rootFrame;

  private MeetingVsBottomModeBinding(FrameLayout rootFrame) {
    this.rootFrame = rootFrame;
  }


  @Override
  public View getRoot() {
    return getRootFrame();
  }

  public FrameLayout getRootFrame() {
    return rootFrame;
  }

  /**
   * No child lookups take place, so this never fails with the missing-view NullPointerException.
   */
  public static MeetingVsBottomModeBinding bind(View rootView) {
    return new MeetingVsBottomModeBinding((FrameLayout) rootView);
  }
}

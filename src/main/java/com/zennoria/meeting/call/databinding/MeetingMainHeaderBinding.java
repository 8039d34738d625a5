package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Only the root is exposed, as a FrameLayout; no child references are kept.
 */
public final class MeetingMainHeaderBinding implements ViewBinding {
  private FrameLayout rootFrame;


  /**
   * getRoot returns getRootFrame, so both give the same FrameLayout reference.
   */
  @Override
  public View getRoot() {
    return getRootFrame();
  }

  public FrameLayout getRootFrame() {
    return rootFrame;
  }

}

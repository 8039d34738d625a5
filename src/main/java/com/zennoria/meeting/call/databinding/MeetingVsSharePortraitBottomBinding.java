/*
 * Exposes a ConstraintLayout as the ViewBinding root; getRoot returns whatever the stored field
 * holds, through the typed getter, so both calls yield one object.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MeetingVsSharePortraitBottomBinding implements ViewBinding {
  private ConstraintLayout rootLayout;


  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

}

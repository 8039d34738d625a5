/*
 * Exposes a LinearLayout as the ViewBinding root; getRoot returns whatever the stored field holds,
 * through the typed getter.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingVsFilePreviewBinding implements ViewBinding {
  private LinearLayout rootLayout;


  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

}

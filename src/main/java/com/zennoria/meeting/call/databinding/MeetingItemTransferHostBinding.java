/*
 * Exposes a LinearLayout as the root that the ViewBinding interface requires, with getRoot passing
 * through the typed getter so both calls return the same object.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingItemTransferHostBinding implements ViewBinding {
  private LinearLayout rootLayout;


  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

}

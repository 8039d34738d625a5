/*
 * Satisfies the ViewBinding interface by returning a stored view as its root, with no child views
 * exposed.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class MeetingSlideApplyBinding implements ViewBinding {
  private View rootView;


  @Override
  public View getRoot() {
    return rootView;
  }

}

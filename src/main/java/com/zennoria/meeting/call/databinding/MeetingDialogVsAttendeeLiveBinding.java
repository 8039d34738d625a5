/*
 * Wraps a FrameLayout whose root also serves as the content container: bind checks rootView for
 * null, then casts it twice, so rootLayout and contentLayout are the same view. There is no child
 * lookup, so bind never reports a missing id.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MeetingDialogVsAttendeeLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout contentLayout;

  private MeetingDialogVsAttendeeLiveBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVsAttendeeLiveBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout contentLayout = (FrameLayout) rootView;

    return new MeetingDialogVsAttendeeLiveBinding((FrameLayout) rootView, contentLayout);
  }
}

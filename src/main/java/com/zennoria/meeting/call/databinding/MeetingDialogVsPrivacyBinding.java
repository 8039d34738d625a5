/*
 * Binds a linear layout of four MeetingItemLayout rows referenced as apply, forward, lookAll and
 * lookLink. The caller inflates the layout and passes its root to bind, which finds the rows in
 * that order and builds the binding only when all four are present. The first absent row stops the
 * lookup and its resource name is put into a NullPointerException, so no partly filled binding is
 * ever returned.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.MeetingItemLayout;

public final class MeetingDialogVsPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final MeetingItemLayout apply;

  @NonNull
  public final MeetingItemLayout forward;

  @NonNull
  public final MeetingItemLayout lookAll;

  @NonNull
  public final MeetingItemLayout lookLink;

  private MeetingDialogVsPrivacyBinding(@NonNull LinearLayout rootLayout,
      @NonNull MeetingItemLayout apply, @NonNull MeetingItemLayout forward,
      @NonNull MeetingItemLayout lookAll, @NonNull MeetingItemLayout lookLink) {
    this.rootLayout = rootLayout;
    this.apply = apply;
    this.forward = forward;
    this.lookAll = lookAll;
    this.lookLink = lookLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVsPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_vs_privacy_apply;
      // A view with this id but of a class other than MeetingItemLayout fails with
      // ClassCastException on assignment rather than with the missing-view exception.
      MeetingItemLayout apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_privacy_forward;
      MeetingItemLayout forward = rootView.findViewById(id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_privacy_look_all;
      MeetingItemLayout lookAll = rootView.findViewById(id);
      if (lookAll == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_privacy_look_link;
      MeetingItemLayout lookLink = rootView.findViewById(id);
      if (lookLink == null) {
        break missingId;
      }

      return new MeetingDialogVsPrivacyBinding((LinearLayout) rootView, apply, forward, lookAll,
          lookLink);
    }
    // If both lookAll and lookLink are absent, only lookAll is reported, since the lookup stops at
    // the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

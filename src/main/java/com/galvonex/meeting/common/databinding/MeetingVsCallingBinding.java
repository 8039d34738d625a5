/*
 * Binds the incoming-call controls, an accept and a refuse PhoneIconView, under a ConstraintLayout
 * root. bind finds both by id and throws a NullPointerException naming the first missing one.
 */
package com.galvonex.meeting.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvonex.meeting.common.MeetingResources;
import com.galvonex.meeting.common.widget.PhoneIconView;

public final class MeetingVsCallingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhoneIconView acceptIcon;

  @NonNull
  public final PhoneIconView refuseIcon;

  private MeetingVsCallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhoneIconView acceptIcon, @NonNull PhoneIconView refuseIcon) {
    this.rootView = rootView;
    this.acceptIcon = acceptIcon;
    this.refuseIcon = refuseIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingVsCallingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the exception after a break reports exactly the view that was
    // absent.
    missingId: {
      id = MeetingResources.Id.meeting_vs_calling_accept;
      PhoneIconView acceptIcon = rootView.findViewById(id);
      if (acceptIcon == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_vs_calling_refuse;
      PhoneIconView refuseIcon = rootView.findViewById(id);
      if (refuseIcon == null) {
        break missingId;
      }

      // The passed root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new MeetingVsCallingBinding((ConstraintLayout) rootView, acceptIcon, refuseIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an existing view to its phone icon image and text children by id. bind requires both
 * children, and if either is absent it throws a NullPointerException naming the first missing id.
 * The root is kept as a plain View, so any layout type works.
 */
package com.galvonex.meeting.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.RoundImageView;
import com.galvonex.meeting.common.MeetingResources;

public final class MeetingLyPhoneIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundImageView iconImage;

  @NonNull
  public final TextView iconText;

  private MeetingLyPhoneIconBinding(@NonNull View rootView, @NonNull RoundImageView iconImage,
      @NonNull TextView iconText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconText = iconText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingLyPhoneIconBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that after a break it names the view that was not found.
    missingId: {
      id = MeetingResources.Id.meeting_ly_phone_icon;
      RoundImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_ly_phone_text;
      TextView iconText = rootView.findViewById(id);
      if (iconText == null) {
        break missingId;
      }

      // No cast is applied, unlike bindings that expose a typed root.
      return new MeetingLyPhoneIconBinding(rootView, iconImage, iconText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a linear layout holding three MeetingItemLayout rows referenced as ban, privacy and title.
 * bind receives an already inflated root and looks the rows up in the order ban, privacy, title.
 * It returns a binding holding all three, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.MeetingItemLayout;

public final class MeetingDialogVsSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final MeetingItemLayout ban;

  @NonNull
  public final MeetingItemLayout privacy;

  @NonNull
  public final MeetingItemLayout title;

  private MeetingDialogVsSettingBinding(@NonNull LinearLayout rootLayout,
      @NonNull MeetingItemLayout ban, @NonNull MeetingItemLayout privacy,
      @NonNull MeetingItemLayout title) {
    this.rootLayout = rootLayout;
    this.ban = ban;
    this.privacy = privacy;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // getRoot returns the LinearLayout type rather than plain View, so callers can add or lay out
    // children without a cast.
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVsSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_vs_setting_ban;
      MeetingItemLayout ban = rootView.findViewById(id);
      if (ban == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_setting_privacy;
      MeetingItemLayout privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_setting_title;
      MeetingItemLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails here with ClassCastException after
      // all three rows were found.
      return new MeetingDialogVsSettingBinding((LinearLayout) rootView, ban, privacy, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

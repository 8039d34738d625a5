/*
 * Binds a linear layout holding two MeetingItemLayout rows, mute and muted, and a RecyclerView.
 * Only bind is provided, so the caller supplies an already inflated root. bind looks the three
 * children up in order and either throws a NullPointerException naming the first absent id or
 * returns a binding whose final fields keep those views.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.MeetingItemLayout;

public final class MeetingDialogVsBanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final MeetingItemLayout mute;

  @NonNull
  public final MeetingItemLayout muted;

  @NonNull
  public final RecyclerView recyclerView;

  private MeetingDialogVsBanBinding(@NonNull LinearLayout rootLayout,
      @NonNull MeetingItemLayout mute, @NonNull MeetingItemLayout muted,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.mute = mute;
    this.muted = muted;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVsBanBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_vs_ban_mute;
      MeetingItemLayout mute = rootView.findViewById(id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_ban_muted;
      MeetingItemLayout muted = rootView.findViewById(id);
      if (muted == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_ban_rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reaching here means all three lookups succeeded. Casting the root to LinearLayout is the
      // last check and fails with ClassCastException for any other root type.
      return new MeetingDialogVsBanBinding((LinearLayout) rootView, mute, muted, recyclerView);
    }
    // The id still holds the value of the failed lookup, so when the list is the missing view the
    // message names meeting_dialog_vs_ban_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the meeting_dialog_frame_control layout, a linear container holding a value text view and
 * a seek bar, into final fields. inflate creates the layout and delegates to bind. bind looks the
 * two children up in order and throws a NullPointerException naming the first absent id, so it
 * never returns a partial binding.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class MeetingDialogFrameControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView value;

  @NonNull
  public final SeekBar seekBar;

  private MeetingDialogFrameControlBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView value, @NonNull SeekBar seekBar) {
    this.rootLayout = rootLayout;
    this.value = value;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogFrameControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_dialog_frame_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDialogFrameControlBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_frame_control_value;
      // findViewById is generic, so a view with this id but of another class fails with
      // ClassCastException on assignment, not with the missing-view exception.
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      id = R.id.meeting_frame_control_sb_frame;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned views. Casting the root to LinearLayout is
      // the last check and fails with ClassCastException for any other root type.
      return new MeetingDialogFrameControlBinding((LinearLayout) rootView, value, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

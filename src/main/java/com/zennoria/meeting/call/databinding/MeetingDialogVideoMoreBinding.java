/*
 * Binds the meeting_dialog_video_more layout, whose root is a ConstraintLayout rather than the
 * rounded container used by the other dialog bindings. The root holds two
 * MeetingBottomFunctionView items, file and recognize, and a Space. inflate loads the layout and
 * passes the root to bind, which checks file, recognize and space in order and throws a
 * NullPointerException naming the first absent id. A binding is only built once all three are
 * found, and its fields never change afterwards.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView;

public final class MeetingDialogVideoMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final MeetingBottomFunctionView file;

  @NonNull
  public final MeetingBottomFunctionView recognize;

  @NonNull
  public final Space space;

  private MeetingDialogVideoMoreBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull MeetingBottomFunctionView file, @NonNull MeetingBottomFunctionView recognize,
      @NonNull Space space) {
    this.rootLayout = rootLayout;
    this.file = file;
    this.recognize = recognize;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVideoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root itself, which bind needs. The explicit
    // addView below does the attaching, and only on request.
    View root = inflater.inflate(R.layout.meeting_dialog_video_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDialogVideoMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_video_more_file;
      MeetingBottomFunctionView file = rootView.findViewById(id);
      if (file == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_video_more_recognize;
      MeetingBottomFunctionView recognize = rootView.findViewById(id);
      if (recognize == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_video_more_space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      // The root cast targets ConstraintLayout, so this layout's root must stay a ConstraintLayout
      // or binding fails with ClassCastException.
      return new MeetingDialogVideoMoreBinding((ConstraintLayout) rootView, file, recognize, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the meeting_dialog_live_more layout: a rounded linear root holding three
 * MeetingBottomFunctionView items and a Space. inflate creates the view tree and passes its root
 * to bind. bind finds the children in a fixed order, the three functions and then the space, and
 * either returns a binding with all four or throws a NullPointerException naming the first id it
 * could not find. The fields are final, so a binding keeps pointing at the views found when it was
 * made.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView;

public final class MeetingDialogLiveMoreBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootLayout;

  @NonNull
  public final MeetingBottomFunctionView firstFunction;

  @NonNull
  public final MeetingBottomFunctionView secondFunction;

  @NonNull
  public final MeetingBottomFunctionView thirdFunction;

  @NonNull
  public final Space space;

  private MeetingDialogLiveMoreBinding(@NonNull RoundLinearLayout rootLayout,
      @NonNull MeetingBottomFunctionView firstFunction,
      @NonNull MeetingBottomFunctionView secondFunction,
      @NonNull MeetingBottomFunctionView thirdFunction, @NonNull Space space) {
    this.rootLayout = rootLayout;
    this.firstFunction = firstFunction;
    this.secondFunction = secondFunction;
    this.thirdFunction = thirdFunction;
    this.space = space;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogLiveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because with true the inflater returns the parent instead of the new
    // root, and bind needs the root. The root is added by hand below when attachToParent is set.
    View root = inflater.inflate(R.layout.meeting_dialog_live_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDialogLiveMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_live_more_bfv_0;
      MeetingBottomFunctionView firstFunction = rootView.findViewById(id);
      if (firstFunction == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_live_more_bfv_1;
      MeetingBottomFunctionView secondFunction = rootView.findViewById(id);
      if (secondFunction == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_live_more_bfv_2;
      MeetingBottomFunctionView thirdFunction = rootView.findViewById(id);
      if (thirdFunction == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_live_more_space_0;
      // The Space is looked up last, so if both it and a function view are absent, the exception
      // names the function view's id.
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      return new MeetingDialogLiveMoreBinding((RoundLinearLayout) rootView, firstFunction,
          secondFunction, thirdFunction, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

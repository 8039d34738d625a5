/*
 * Wraps a LinearLayout that already holds the title input and its clear button, finding both by id
 * once so callers reach them as fields. bind checks the input first and then the clear button, and
 * the first one missing ends the lookup with an exception naming its resource.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

/**
 * Binds the title input and its clear button. bind is the only factory, so the caller supplies an
 * already inflated view.
 */
public final class MeetingDialogVsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final ImageView clearButton;

  private MeetingDialogVsTitleBinding(@NonNull LinearLayout rootLayout,
      @NonNull EditText titleInput, @NonNull ImageView clearButton) {
    this.rootLayout = rootLayout;
    this.titleInput = titleInput;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVsTitleBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the labelled block is left early it still holds the id
    // of the view that was not found.
    int id;
    missingId: {
      id = R.id.meeting_dialog_vs_title_input;
      EditText titleInput = rootView.findViewById(id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_vs_title_clear;
      ImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MeetingDialogVsTitleBinding((LinearLayout) rootView, titleInput, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

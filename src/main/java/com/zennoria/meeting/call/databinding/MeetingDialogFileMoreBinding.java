/*
 * Wraps the views of the meeting_dialog_file_more layout. inflate builds the layout and hands its
 * root to bind, which finds a cancel text, a rounded name label and two more text views and keeps
 * them in final fields. Callers use getRoot for the rounded linear container and the public fields
 * for text or listeners. All four children are required: the first one not found stops the lookup
 * and raises a NullPointerException naming its resource.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.zennoria.meeting.call.R;

public final class MeetingDialogFileMoreBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootLayout;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RoundTextView name;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private MeetingDialogFileMoreBinding(@NonNull RoundLinearLayout rootLayout,
      @NonNull TextView cancel, @NonNull RoundTextView name, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootLayout = rootLayout;
    this.cancel = cancel;
    this.name = name;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can give the root layout
    // params from the parent without adding it. Adding happens on the next step only when asked,
    // so the root is never added twice.
    View root = inflater.inflate(R.layout.meeting_dialog_file_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDialogFileMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_file_more_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_file_more_name;
      RoundTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_file_more_tv0;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_file_more_tv1;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast to RoundLinearLayout, so binding a view of any other type fails here with
      // ClassCastException even after all four children were found.
      return new MeetingDialogFileMoreBinding((RoundLinearLayout) rootView, cancel, name,
          firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the meeting_dialog_mode layout: a rounded linear root with two ModeLayout rows, referenced
 * as autoLayout and hostLayout, and a cancel text view. inflate loads the layout and passes the
 * root to bind, which looks up auto, cancel and host in that order. The first absent child ends
 * the labelled block, and its resource name goes into a NullPointerException. With all three
 * found, the root is cast to RoundLinearLayout and the binding is built.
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
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.ModeLayout;

public final class MeetingDialogModeBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootLayout;

  @NonNull
  public final ModeLayout autoLayout;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ModeLayout hostLayout;

  private MeetingDialogModeBinding(@NonNull RoundLinearLayout rootLayout,
      @NonNull ModeLayout autoLayout, @NonNull TextView cancel, @NonNull ModeLayout hostLayout) {
    this.rootLayout = rootLayout;
    this.autoLayout = autoLayout;
    this.cancel = cancel;
    this.hostLayout = hostLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    // getRoot narrows the ViewBinding return type to RoundLinearLayout, so callers get the
    // concrete type without a cast.
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_dialog_mode, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDialogModeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_mode_auto;
      ModeLayout autoLayout = rootView.findViewById(id);
      if (autoLayout == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_mode_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_mode_host;
      ModeLayout hostLayout = rootView.findViewById(id);
      if (hostLayout == null) {
        break missingId;
      }

      return new MeetingDialogModeBinding((RoundLinearLayout) rootView, autoLayout, cancel,
          hostLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

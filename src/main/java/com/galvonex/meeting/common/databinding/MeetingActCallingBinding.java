/*
 * Holds typed references to the views of the calling screen layout and builds them by inflating or
 * binding a root view. bind looks each required view up by id and, if any is absent, throws a
 * NullPointerException naming the missing resource. Both inflate overloads end in bind, so every
 * view field is non-null once an instance exists.
 */
package com.galvonex.meeting.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.PressAlphaImageView;
import com.galvonex.meeting.common.MeetingResources;

public final class MeetingActCallingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView partView;

  @NonNull
  public final PressAlphaImageView susView;

  @NonNull
  public final TextView timeView;

  /**
   * A ViewStub stays in the hierarchy until inflated, so this reference is to the stub, not its
   * later content.
   */
  @NonNull
  public final ViewStub vsStub;

  private MeetingActCallingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarView,
      @NonNull ImageView backgroundView, @NonNull TextView nameView, @NonNull TextView partView,
      @NonNull PressAlphaImageView susView, @NonNull TextView timeView,
      @NonNull ViewStub vsStub) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.backgroundView = backgroundView;
    this.nameView = nameView;
    this.partView = partView;
    this.susView = susView;
    this.timeView = timeView;
    this.vsStub = vsStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingActCallingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingActCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand when asked; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(MeetingResources.Layout.meeting_act_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingActCallingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so after any break, id holds the first missing
    // view's id for the error message.
    missingId: {
      id = MeetingResources.Id.meeting_fra_phone_avatar;
      ImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_fra_phone_background;
      ImageView backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_fra_phone_name;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_fra_phone_part;
      TextView partView = rootView.findViewById(id);
      if (partView == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_fra_phone_sus;
      PressAlphaImageView susView = rootView.findViewById(id);
      if (susView == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_fra_phone_time;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = MeetingResources.Id.meeting_fra_phone_vs;
      ViewStub vsStub = rootView.findViewById(id);
      if (vsStub == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type makes this cast throw
      // ClassCastException.
      return new MeetingActCallingBinding((ConstraintLayout) rootView, avatarView, backgroundView,
          nameView, partView, susView, timeView, vsStub);
    }
    // Converts the missing numeric id into its resource name for a readable exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the meeting_dialog_live_share layout, whose rounded linear root holds a cancel text view
 * and three LiveShareItem entries held as copy, group and link. inflate loads the layout and calls
 * bind. bind resolves the four children in the order cancel, copy, group, link and builds the
 * binding only when every lookup succeeds. Otherwise it reads the resource name of the id that
 * failed and throws a NullPointerException with it, so callers get either a complete binding or an
 * exception.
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
import com.zennoria.meeting.call.ui.widget.LiveShareItem;

public final class MeetingDialogLiveShareBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootLayout;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LiveShareItem copy;

  @NonNull
  public final LiveShareItem group;

  @NonNull
  public final LiveShareItem link;

  private MeetingDialogLiveShareBinding(@NonNull RoundLinearLayout rootLayout,
      @NonNull TextView cancel, @NonNull LiveShareItem copy, @NonNull LiveShareItem group,
      @NonNull LiveShareItem link) {
    this.rootLayout = rootLayout;
    this.cancel = cancel;
    this.copy = copy;
    this.group = group;
    this.link = link;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogLiveShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_dialog_live_share, parent, false);
    // When attachToParent is true a non-null parent is required, because the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDialogLiveShareBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.meeting_dialog_live_share_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_live_share_copy;
      LiveShareItem copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_live_share_group;
      LiveShareItem group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.meeting_dialog_live_share_link;
      LiveShareItem link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      return new MeetingDialogLiveShareBinding((RoundLinearLayout) rootView, cancel, copy, group,
          link);
    }
    // getResourceName turns the stored id into a package:type/name string. For example, when the
    // copy item is absent the message ends in id/meeting_dialog_live_share_copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the hint text, like avatar and muted text inside a comment layout, all
 * found under a caller-supplied root view. bind looks the three views up by id in a fixed order
 * and either builds the binding or throws on the first one that is absent. getRoot hands back the
 * same root that bind received.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.RoundImageView;

public final class MeetingLyCommentBinding implements ViewBinding {
  private final View rootView;

  public final TextView hintText;

  public final RoundImageView likeAvatar;

  public final TextView mutedText;

  /**
   * Private, so instances come only from bind after every lookup succeeded; each public field is
   * therefore non-null once a binding exists.
   */
  private MeetingLyCommentBinding(View rootView, TextView hintText, RoundImageView likeAvatar,
      TextView mutedText) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.likeAvatar = likeAvatar;
    this.mutedText = mutedText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches only within rootView's own hierarchy, so the views must already be inflated under it
   * before this call.
   */
  public static MeetingLyCommentBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_comment_hint;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_comment_like;
      RoundImageView likeAvatar = rootView.findViewById(id);
      if (likeAvatar == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_comment_muted;
      TextView mutedText = rootView.findViewById(id);
      if (mutedText == null) {
        break missingId;
      }

      return new MeetingLyCommentBinding(rootView, hintText, likeAvatar, mutedText);
    }
    // Reached only through a break, so id still holds the lookup that returned null; if the hint
    // is found but the like view is not, the message names the like id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

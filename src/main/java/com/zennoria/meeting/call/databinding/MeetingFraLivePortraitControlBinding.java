/*
 * Exposes every view of the live stream's portrait control layout as a field, plus a nested
 * binding for the included comment input. inflate creates the layout without attaching it,
 * optionally adds it to parent, and then calls bind. bind looks up seventeen child views in a
 * fixed order and then finds the include root and binds it through
 * MeetingIncludeInputCommentBinding.bind. The first lookup that returns null stops the search with
 * a NullPointerException naming that id; a failure inside the nested bind comes from that class
 * instead.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.CommentLayout;
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView;
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout;

/**
 * Holds the views of meeting_fra_live_portrait_control, the live stream's control screen, and the
 * comment input it includes. All of them are non-null after bind.
 */
public final class MeetingFraLivePortraitControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain View under the top shadow id: bind only checks that it is present and narrows it to no
   * subtype.
   */
  @NonNull
  public final View topShadow;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final MeetingTopControlLayout topControl;

  @NonNull
  public final TextView stopShare;

  /**
   * The RecyclerView found under the con_mike_rv id; the comment list is the separate
   * commentRecycler.
   */
  @NonNull
  public final RecyclerView conMikeRecycler;

  @NonNull
  public final RecyclerView commentRecycler;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * applyBar and connectedBar are two LinearLayouts, each with its own comment layout, function
   * buttons and more icon, and bind looks up both sets every time.
   */
  @NonNull
  public final LinearLayout applyBar;

  @NonNull
  public final CommentLayout applyComment;

  @NonNull
  public final MeetingBottomFunctionView applyButton;

  @NonNull
  public final ImageView applyMore;

  /**
   * The second bar's comment layout, camera and mic buttons and more icon are bound under ids that
   * carry the connected prefix.
   */
  @NonNull
  public final LinearLayout connectedBar;

  @NonNull
  public final CommentLayout connectedComment;

  @NonNull
  public final MeetingBottomFunctionView connectedCamera;

  @NonNull
  public final MeetingBottomFunctionView connectedMic;

  /**
   * Its id is meeting_fra_live_portrait_control_attendee, without the connected prefix of the
   * fields around it.
   */
  @NonNull
  public final MeetingBottomFunctionView attendeeButton;

  @NonNull
  public final ImageView connectedMore;

  /**
   * A nested binding rather than a view: bind builds it from the included root, so the include's
   * own views are reached through this object.
   */
  @NonNull
  public final MeetingIncludeInputCommentBinding meetingFraLivePortraitControlInclude;

  private MeetingFraLivePortraitControlBinding(@NonNull FrameLayout rootView,
      @NonNull View topShadow,
      @NonNull View bottomShadow,
      @NonNull MeetingTopControlLayout topControl,
      @NonNull TextView stopShare,
      @NonNull RecyclerView conMikeRecycler,
      @NonNull RecyclerView commentRecycler,
      @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout applyBar,
      @NonNull CommentLayout applyComment,
      @NonNull MeetingBottomFunctionView applyButton,
      @NonNull ImageView applyMore,
      @NonNull LinearLayout connectedBar,
      @NonNull CommentLayout connectedComment,
      @NonNull MeetingBottomFunctionView connectedCamera,
      @NonNull MeetingBottomFunctionView connectedMic,
      @NonNull MeetingBottomFunctionView attendeeButton,
      @NonNull ImageView connectedMore,
      @NonNull MeetingIncludeInputCommentBinding meetingFraLivePortraitControlInclude) {
    this.rootView = rootView;
    this.topShadow = topShadow;
    this.bottomShadow = bottomShadow;
    this.topControl = topControl;
    this.stopShare = stopShare;
    this.conMikeRecycler = conMikeRecycler;
    this.commentRecycler = commentRecycler;
    this.bottomLayout = bottomLayout;
    this.applyBar = applyBar;
    this.applyComment = applyComment;
    this.applyButton = applyButton;
    this.applyMore = applyMore;
    this.connectedBar = connectedBar;
    this.connectedComment = connectedComment;
    this.connectedCamera = connectedCamera;
    this.connectedMic = connectedMic;
    this.attendeeButton = attendeeButton;
    this.connectedMore = connectedMore;
    this.meetingFraLivePortraitControlInclude = meetingFraLivePortraitControlInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The inflated view is added by addView only when attachToParent is true, so parent must then be
   * non-null.
   */
  @NonNull
  public static MeetingFraLivePortraitControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves the attaching to the addView call below, while a given parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.meeting_fra_live_portrait_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingFraLivePortraitControlBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break reports the view that is missing.
    int id;
    missingId: {
      // Lookup order only matters for reporting: if two views are missing, the earlier one, here
      // the top shadow, is the one named.
      id = R.id.meeting_fra_live_portrait_control_top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_bottom_shadow;
      View bottomShadow = rootView.findViewById(id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_top;
      MeetingTopControlLayout topControl = rootView.findViewById(id);
      if (topControl == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_stop_share;
      TextView stopShare = rootView.findViewById(id);
      if (stopShare == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_con_mike_rv;
      RecyclerView conMikeRecycler = rootView.findViewById(id);
      if (conMikeRecycler == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_comment_rv;
      RecyclerView commentRecycler = rootView.findViewById(id);
      if (commentRecycler == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_apply_bar;
      LinearLayout applyBar = rootView.findViewById(id);
      if (applyBar == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_apply_comment;
      CommentLayout applyComment = rootView.findViewById(id);
      if (applyComment == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_apply_button;
      MeetingBottomFunctionView applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_apply_more;
      ImageView applyMore = rootView.findViewById(id);
      if (applyMore == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_connected_bar;
      LinearLayout connectedBar = rootView.findViewById(id);
      if (connectedBar == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_connected_comment;
      CommentLayout connectedComment = rootView.findViewById(id);
      if (connectedComment == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_connected_camera;
      MeetingBottomFunctionView connectedCamera = rootView.findViewById(id);
      if (connectedCamera == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_connected_mic;
      MeetingBottomFunctionView connectedMic = rootView.findViewById(id);
      if (connectedMic == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_attendee;
      MeetingBottomFunctionView attendeeButton = rootView.findViewById(id);
      if (attendeeButton == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_portrait_control_connected_more;
      ImageView connectedMore = rootView.findViewById(id);
      if (connectedMore == null) {
        break missingId;
      }

      // The include is found as a plain View and then handed to the nested bind, which checks its
      // own children. A missing include root is reported here, and a missing child inside it by
      // that bind, whose exception passes out of this method uncaught.
      id = R.id.meeting_fra_live_portrait_control_include;
      View meetingFraLivePortraitControlIncludeView = rootView.findViewById(id);
      if (meetingFraLivePortraitControlIncludeView == null) {
        break missingId;
      }
      MeetingIncludeInputCommentBinding meetingFraLivePortraitControlInclude = MeetingIncludeInputCommentBinding.bind(meetingFraLivePortraitControlIncludeView);

      // The root must be a FrameLayout, or this cast throws ClassCastException; the include
      // binding is already complete when it is passed in.
      return new MeetingFraLivePortraitControlBinding((FrameLayout) rootView, topShadow, bottomShadow, topControl, stopShare, conMikeRecycler, commentRecycler, bottomLayout, applyBar, applyComment, applyButton, applyMore, connectedBar, connectedComment, connectedCamera, connectedMic, attendeeButton, connectedMore, meetingFraLivePortraitControlInclude);
    }
    // Reached only through a break, with id holding the view that came back null; getResourceName
    // turns it into the package:type/name form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

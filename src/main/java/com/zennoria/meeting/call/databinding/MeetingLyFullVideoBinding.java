/*
 * Gathers the views of a full-screen video tile: avatars, a name, a switch button, a volume
 * indicator, a video container and three ConstraintLayout groups with their icons and texts. bind
 * resolves the thirteen views by id, one after another, under the given root and builds an
 * immutable binding only when all of them exist. If any lookup fails, it throws
 * NullPointerException with the resource name of the first missing id, and no binding is returned.
 * Callers then reach the child views through the public final fields and reach the root through
 * getRoot.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.PressAlphaImageView;
import com.zennoria.meeting.call.ui.widget.SmallMeetingVolumeView;
import com.zennoria.meeting.call.ui.widget.VideoViewContainer;

public final class MeetingLyFullVideoBinding implements ViewBinding {
  private final View rootView;

  public final ImageView avatarImage;

  /**
   * A ConstraintLayout Group, so visibility set on it is applied to every view it references in
   * the layout, such as an icon and text pair.
   */
  public final Group callGroup;

  public final ImageView callIcon;

  public final TextView callText;

  /**
   * Another Group, toggled as a unit in the same way as callGroup.
   */
  public final Group dragGroup;

  public final ImageView dragIcon;

  public final TextView dragText;

  /**
   * Group for the control views, handled the same way as the other groups.
   */
  public final Group controlGroup;

  public final TextView nameText;

  public final ImageView smallAvatar;

  /**
   * A custom volume widget from this module's widget package, typed so callers can use its own
   * methods without a cast.
   */
  public final SmallMeetingVolumeView smallVolumeView;

  public final PressAlphaImageView switchImage;

  public final VideoViewContainer videoViewContainer;

  /**
   * Private constructor: only bind creates instances, and only after all thirteen views were
   * found, so none of the fields is null.
   */
  private MeetingLyFullVideoBinding(View rootView, ImageView avatarImage, Group callGroup,
      ImageView callIcon, TextView callText, Group dragGroup, ImageView dragIcon, TextView dragText,
      Group controlGroup, TextView nameText, ImageView smallAvatar,
      SmallMeetingVolumeView smallVolumeView, PressAlphaImageView switchImage,
      VideoViewContainer videoViewContainer) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.callGroup = callGroup;
    this.callIcon = callIcon;
    this.callText = callText;
    this.dragGroup = dragGroup;
    this.dragIcon = dragIcon;
    this.dragText = dragText;
    this.controlGroup = controlGroup;
    this.nameText = nameText;
    this.smallAvatar = smallAvatar;
    this.smallVolumeView = smallVolumeView;
    this.switchImage = switchImage;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Each lookup checks the exact field type, so a view with the right id but an unrelated class
   * fails at the assignment instead of being caught by the null checks.
   */
  public static MeetingLyFullVideoBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // A labeled block lets every failed lookup jump to the shared error path below without
    // repeating the message code thirteen times.
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_avatar;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_call;
      Group callGroup = rootView.findViewById(id);
      if (callGroup == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_call_icon;
      ImageView callIcon = rootView.findViewById(id);
      if (callIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_call_text;
      TextView callText = rootView.findViewById(id);
      if (callText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_drag;
      Group dragGroup = rootView.findViewById(id);
      if (dragGroup == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_drag_icon;
      ImageView dragIcon = rootView.findViewById(id);
      if (dragIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_drag_text;
      TextView dragText = rootView.findViewById(id);
      if (dragText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_g_control;
      Group controlGroup = rootView.findViewById(id);
      if (controlGroup == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_small_avatar;
      ImageView smallAvatar = rootView.findViewById(id);
      if (smallAvatar == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_smvv;
      SmallMeetingVolumeView smallVolumeView = rootView.findViewById(id);
      if (smallVolumeView == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_switch;
      PressAlphaImageView switchImage = rootView.findViewById(id);
      if (switchImage == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_full_video_vvc;
      VideoViewContainer videoViewContainer = rootView.findViewById(id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the arguments follow the
      // constructor's parameter order, not the lookup order.
      return new MeetingLyFullVideoBinding(rootView, avatarImage, callGroup, callIcon,
          callText, dragGroup, dragIcon, dragText, controlGroup, nameText, smallAvatar,
          smallVolumeView, switchImage, videoViewContainer);
    }
    // getResourceName turns the failing numeric id into its package-qualified name, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a top control bar: two ConstraintLayout barriers, four press-alpha image buttons, title,
 * host and time texts, and space and recording icons. bind resolves all eleven views by id in
 * declaration order under the given root and fails fast with NullPointerException on the first
 * missing id. When all are present, it returns an immutable binding whose public fields expose
 * each view.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.PressAlphaImageView;

public final class MeetingLyTopControlBinding implements ViewBinding {
  private final View rootView;

  /**
   * A ConstraintLayout Barrier, a non-drawing helper whose position follows the outermost edge of
   * the views it references; it is bound like any other view.
   */
  public final Barrier endBarrier;

  public final Barrier startBarrier;

  public final PressAlphaImageView exitButton;

  public final PressAlphaImageView landButton;

  public final PressAlphaImageView suspendButton;

  public final PressAlphaImageView switchButton;

  public final TextView titleText;

  public final TextView hostText;

  public final ImageView spaceIcon;

  public final TextView timeText;

  public final ImageView audioRecordingIcon;

  /**
   * Private; instances come only from bind after all eleven lookups succeed.
   */
  private MeetingLyTopControlBinding(View rootView, Barrier endBarrier, Barrier startBarrier,
      PressAlphaImageView exitButton, PressAlphaImageView landButton,
      PressAlphaImageView suspendButton, PressAlphaImageView switchButton, TextView titleText,
      TextView hostText, ImageView spaceIcon, TextView timeText, ImageView audioRecordingIcon) {
    this.rootView = rootView;
    this.endBarrier = endBarrier;
    this.startBarrier = startBarrier;
    this.exitButton = exitButton;
    this.landButton = landButton;
    this.suspendButton = suspendButton;
    this.switchButton = switchButton;
    this.titleText = titleText;
    this.hostText = hostText;
    this.spaceIcon = spaceIcon;
    this.timeText = timeText;
    this.audioRecordingIcon = audioRecordingIcon;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the same order as the fields; the first null breaks out before any later id is
   * tried.
   */
  public static MeetingLyTopControlBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_barrier_end;
      Barrier endBarrier = rootView.findViewById(id);
      if (endBarrier == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_barrier_start;
      Barrier startBarrier = rootView.findViewById(id);
      if (startBarrier == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_exit;
      PressAlphaImageView exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_land;
      PressAlphaImageView landButton = rootView.findViewById(id);
      if (landButton == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_sus;
      PressAlphaImageView suspendButton = rootView.findViewById(id);
      if (suspendButton == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_switch;
      PressAlphaImageView switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_top_control_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The last four ids use the meeting_main_top and meeting_top prefixes, yet all are still
      // searched under this rootView, so the layout must contain them too.
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_main_top_host;
      TextView hostText = rootView.findViewById(id);
      if (hostText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_main_top_space;
      ImageView spaceIcon = rootView.findViewById(id);
      if (spaceIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_main_top_time;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_top_audio_recording;
      ImageView audioRecordingIcon = rootView.findViewById(id);
      if (audioRecordingIcon == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the argument order matches the constructor
      // parameters.
      return new MeetingLyTopControlBinding(rootView, endBarrier, startBarrier, exitButton,
          landButton, suspendButton, switchButton, titleText, hostText, spaceIcon, timeText,
          audioRecordingIcon);
    }
    // Names the missing view by the resource name of the id that was last assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

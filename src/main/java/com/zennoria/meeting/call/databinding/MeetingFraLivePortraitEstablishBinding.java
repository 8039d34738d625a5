/*
 * Exposes the nine views of the live stream's portrait set-up layout as fields. inflate inflates
 * without attaching, adds the root to parent only when attachToParent is true, and then passes it
 * to bind. bind looks each view up by id in field order and stops at the first null with a
 * NullPointerException naming that id. Some ids, such as meeting_ic_info, meeting_hangup and
 * common_establish_check_audio, lack the layout's prefix, and the fields take their names from the
 * ids as they stand.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zennoria.meeting.call.R;

/**
 * Holds the views of meeting_fra_live_portrait_establish, the live stream's set-up screen. All of them are non-null after bind.
 */
public final class MeetingFraLivePortraitEstablishBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under meeting_ic_info, an id without the layout prefix.
   */
  @NonNull
  public final ImageView meetingIcInfo;

  @NonNull
  public final TextView meetingFraLiveTitle;

  @NonNull
  public final TextView meetingFraLiveStart;

  @NonNull
  public final ImageView meetingHangup;

  /**
   * The audio LinearLayout and the meetingFraLiveAudio image are separate lookups, so either one
   * missing fails bind on its own.
   */
  @NonNull
  public final LinearLayout meetingFraEstablishAudioLyt;

  @NonNull
  public final ImageView meetingFraLiveAudio;

  @NonNull
  public final LinearLayout meetingFraEstablishInfo;

  /**
   * The EditText that takes input; bind only finds it and neither reads nor sets its text.
   */
  @NonNull
  public final EditText meetingFraEstablishInput;

  /**
   * A CheckBox found under common_establish_check_audio; bind neither reads nor sets its checked
   * state.
   */
  @NonNull
  public final CheckBox commonEstablishCheckAudio;

  private MeetingFraLivePortraitEstablishBinding(@NonNull FrameLayout rootView, @NonNull ImageView meetingIcInfo, @NonNull TextView meetingFraLiveTitle, @NonNull TextView meetingFraLiveStart, @NonNull ImageView meetingHangup, @NonNull LinearLayout meetingFraEstablishAudioLyt, @NonNull ImageView meetingFraLiveAudio, @NonNull LinearLayout meetingFraEstablishInfo, @NonNull EditText meetingFraEstablishInput, @NonNull CheckBox commonEstablishCheckAudio) {
    this.rootView = rootView;
    this.meetingIcInfo = meetingIcInfo;
    this.meetingFraLiveTitle = meetingFraLiveTitle;
    this.meetingFraLiveStart = meetingFraLiveStart;
    this.meetingHangup = meetingHangup;
    this.meetingFraEstablishAudioLyt = meetingFraEstablishAudioLyt;
    this.meetingFraLiveAudio = meetingFraLiveAudio;
    this.meetingFraEstablishInfo = meetingFraEstablishInfo;
    this.meetingFraEstablishInput = meetingFraEstablishInput;
    this.commonEstablishCheckAudio = commonEstablishCheckAudio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingFraLivePortraitEstablishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves the attaching to addView, so when attachToParent is true, a null parent makes
    // that call throw NullPointerException.
    View root = inflater.inflate(R.layout.meeting_fra_live_portrait_establish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingFraLivePortraitEstablishBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the exception names the first missing view.
    int id;
    missingId: {
      // For example, if the info icon exists but meeting_fra_live_title does not, id is left at
      // the title's id when the block breaks, and the message names that id.
      id = R.id.meeting_ic_info;
      ImageView meetingIcInfo = rootView.findViewById(id);
      if (meetingIcInfo == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_title;
      TextView meetingFraLiveTitle = rootView.findViewById(id);
      if (meetingFraLiveTitle == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_start;
      TextView meetingFraLiveStart = rootView.findViewById(id);
      if (meetingFraLiveStart == null) {
        break missingId;
      }

      id = R.id.meeting_hangup;
      ImageView meetingHangup = rootView.findViewById(id);
      if (meetingHangup == null) {
        break missingId;
      }

      id = R.id.meeting_fra_establish_audio_lyt;
      LinearLayout meetingFraEstablishAudioLyt = rootView.findViewById(id);
      if (meetingFraEstablishAudioLyt == null) {
        break missingId;
      }

      id = R.id.meeting_fra_live_audio;
      ImageView meetingFraLiveAudio = rootView.findViewById(id);
      if (meetingFraLiveAudio == null) {
        break missingId;
      }

      id = R.id.meeting_fra_establish_info;
      LinearLayout meetingFraEstablishInfo = rootView.findViewById(id);
      if (meetingFraEstablishInfo == null) {
        break missingId;
      }

      id = R.id.meeting_fra_establish_input;
      EditText meetingFraEstablishInput = rootView.findViewById(id);
      if (meetingFraEstablishInput == null) {
        break missingId;
      }

      // This is the last lookup: the binding is built only after all nine have succeeded.
      id = R.id.common_establish_check_audio;
      CheckBox commonEstablishCheckAudio = rootView.findViewById(id);
      if (commonEstablishCheckAudio == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new MeetingFraLivePortraitEstablishBinding((FrameLayout) rootView, meetingIcInfo, meetingFraLiveTitle, meetingFraLiveStart, meetingHangup, meetingFraEstablishAudioLyt, meetingFraLiveAudio, meetingFraEstablishInfo, meetingFraEstablishInput, commonEstablishCheckAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

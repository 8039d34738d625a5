/*
 * Binds a small volume indicator made of an icon and a custom rectangular progress view under a
 * given root. bind finds the icon first, then the progress view, and throws NullPointerException
 * naming whichever is missing first; otherwise it returns a binding holding both views.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.ui.widget.RectProgressView;

public final class MeetingLySmallVolumeBinding implements ViewBinding {
  private final View rootView;

  public final ImageView volumeIcon;

  public final RectProgressView volumeProgress;

  /**
   * Private; bind only calls it after both views were found.
   */
  private MeetingLySmallVolumeBinding(View rootView, ImageView volumeIcon,
      RectProgressView volumeProgress) {
    this.rootView = rootView;
    this.volumeIcon = volumeIcon;
    this.volumeProgress = volumeProgress;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * With two lookups there are three outcomes: icon missing, progress missing, or both found and a
   * binding returned.
   */
  public static MeetingLySmallVolumeBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_small_volume_icon;
      ImageView volumeIcon = rootView.findViewById(id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_small_volume_rpv;
      RectProgressView volumeProgress = rootView.findViewById(id);
      if (volumeProgress == null) {
        break missingId;
      }

      return new MeetingLySmallVolumeBinding(rootView, volumeIcon, volumeProgress);
    }
    // id is the one whose lookup just returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a share-option item made of an icon, a tip text and a title text, all found under a given
 * root. bind resolves the three ids in order and returns a binding only if every view exists;
 * otherwise it throws NullPointerException with the first missing id's resource name.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class MeetingLyLiveShareBinding implements ViewBinding {
  private final View rootView;

  public final ImageView itemIcon;

  public final TextView itemTip;

  public final TextView itemTitle;

  /**
   * Private, so instances exist only through bind with all three views present.
   */
  private MeetingLyLiveShareBinding(View rootView, ImageView itemIcon, TextView itemTip,
      TextView itemTitle) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemTip = itemTip;
    this.itemTitle = itemTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * If the icon is found but the tip is not, control breaks out with id set to the tip id, and the
   * title is never looked up.
   */
  public static MeetingLyLiveShareBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_live_share_item_icon;
      ImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_live_share_item_tip;
      TextView itemTip = rootView.findViewById(id);
      if (itemTip == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_live_share_item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      return new MeetingLyLiveShareBinding(rootView, itemIcon, itemTip, itemTitle);
    }
    // Builds the error text from the id that failed, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

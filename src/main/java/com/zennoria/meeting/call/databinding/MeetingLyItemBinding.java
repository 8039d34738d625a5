/*
 * Binds a settings-style row layout: an arrow icon, a selected-state icon, a Switch and two text
 * views, all looked up under a root view the caller passes in. bind checks the five ids in order
 * and either builds the binding or throws NullPointerException naming the first missing view.
 * Because all five are required, a row layout that leaves out any of them, such as the switch,
 * cannot be bound with this class.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class MeetingLyItemBinding implements ViewBinding {
  private final View rootView;

  public final ImageView arrowIcon;

  public final ImageView selectedIcon;

  /**
   * The platform Switch widget; toggling is read and set on this field directly.
   */
  public final Switch switchView;

  public final TextView tipText;

  public final TextView titleText;

  /**
   * Private; bind calls it only after all five views were found, so each field is non-null.
   */
  private MeetingLyItemBinding(View rootView, ImageView arrowIcon, ImageView selectedIcon,
      Switch switchView, TextView tipText, TextView titleText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.selectedIcon = selectedIcon;
    this.switchView = switchView;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookup order is arrow, selected, switch, tip, title; if two views are missing, the message
   * names the earlier one in this order.
   */
  public static MeetingLyItemBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_item_arrow;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_item_selected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_item_switch;
      Switch switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_item_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_ly_item_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new MeetingLyItemBinding(rootView, arrowIcon, selectedIcon, switchView, tipText,
          titleText);
    }
    // id holds the value assigned just before the failed lookup, so its resource name identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

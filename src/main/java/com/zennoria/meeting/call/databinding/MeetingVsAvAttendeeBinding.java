/*
 * Binds an attendee layout with a LinearLayout root that holds a TabLayout and a ViewPager. bind
 * finds the tab layout first, then the pager, and throws NullPointerException naming the first
 * missing one; on success, it casts the root to LinearLayout and stores all three views. Linking
 * the tabs to the pager is up to the caller.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class MeetingVsAvAttendeeBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  private MeetingVsAvAttendeeBinding(LinearLayout rootLayout, TabLayout tabLayout,
      ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Both children are searched under rootView; the root itself is not checked for a null value,
   * only cast.
   */
  public static MeetingVsAvAttendeeBinding bind(View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_dialog_member_tab;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.zennoria.meeting.call.MeetingResourceIds.IdRes.meeting_dialog_member_vp;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even when both
      // children were found.
      return new MeetingVsAvAttendeeBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // Reached only via break, with id naming the tab or pager lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

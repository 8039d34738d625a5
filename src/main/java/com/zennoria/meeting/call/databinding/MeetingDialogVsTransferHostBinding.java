/*
 * Wraps an inflated SmartRefreshLayout and the RecyclerView inside it. The root and refreshLayout
 * are the same object, so the refresh layout is reached through either getRoot or the field.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennoria.meeting.call.R;

/**
 * Binds the transfer host list and its load-more layout. bind is the only factory, so the caller
 * supplies an already inflated view.
 */
public final class MeetingDialogVsTransferHostBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private MeetingDialogVsTransferHostBinding(@NonNull SmartRefreshLayout rootLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    // refreshLayout and rootLayout point at one view, and bind makes no separate lookup for it.
    this.refreshLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeetingDialogVsTransferHostBinding bind(@NonNull View rootView) {
    // Only the RecyclerView is looked up; when it is absent the exception names its resource, and
    // a root that is not a SmartRefreshLayout fails on the cast below with ClassCastException.
    int id = R.id.meeting_dialog_vs_transfer_host_rv;
    RecyclerView recyclerView = rootView.findViewById(id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new MeetingDialogVsTransferHostBinding((SmartRefreshLayout) rootView, recyclerView);
  }
}

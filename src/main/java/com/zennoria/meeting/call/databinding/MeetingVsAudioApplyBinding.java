package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class MeetingVsAudioApplyBinding implements ViewBinding {
  private RecyclerView recyclerView;


  /**
   * getRoot delegates to getRecyclerView, so the root view is the RecyclerView itself.
   */
  @Override
  public View getRoot() {
    return getRecyclerView();
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

}

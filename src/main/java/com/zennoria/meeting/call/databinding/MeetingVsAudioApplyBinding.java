/*
 * Wraps a RecyclerView that is itself the root view, so bind only casts the given view and getRoot
 * returns it through the typed getter. Any other view type makes the cast throw
 * ClassCastException.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class MeetingVsAudioApplyBinding implements ViewBinding {
  private RecyclerView recyclerView;

  private MeetingVsAudioApplyBinding(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }


  @Override
  public View getRoot() {
    return getRecyclerView();
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /** The stub's inflated view: the list itself. */
  public static MeetingVsAudioApplyBinding bind(View rootView) {
    return new MeetingVsAudioApplyBinding((RecyclerView) rootView);
  }
}

/*
 * Inflates or binds the header layout, which must have a FrameLayout root and a name TextView.
 * inflate creates the view without attaching it, adds it to the parent only on request, and then
 * delegates to bind. bind checks for the name view and casts the root, so a missing id gives
 * NullPointerException and a different root type gives ClassCastException.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

/**
 * The root FrameLayout and the speaker's name.
 */
public final class MeetingMainHeaderBinding implements ViewBinding {
  private FrameLayout rootFrame;

  public final TextView nameText;

  private MeetingMainHeaderBinding(FrameLayout rootFrame, TextView nameText) {
    this.rootFrame = rootFrame;
    this.nameText = nameText;
  }

  @Override
  public View getRoot() {
    return getRootFrame();
  }

  public FrameLayout getRootFrame() {
    return rootFrame;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it;
   * inflating with false returns the inflated root itself rather than the parent.
   */
  public static MeetingMainHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_main_header, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the returned root equal to the header view, which
      // is what bind expects to cast.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other binders, this one uses the module's R ids directly and checks a single view.
   */
  public static MeetingMainHeaderBinding bind(View rootView) {
    int id = R.id.meeting_main_header_name;
    TextView nameText = rootView.findViewById(id);
    if (nameText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout root is a FrameLayout; getRootFrame later returns it typed.
    return new MeetingMainHeaderBinding((FrameLayout) rootView, nameText);
  }
}

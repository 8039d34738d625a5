/*
 * View binding that keeps a private CardView field and returns it from both getRoot and
 * getCardView.
 */
package com.galvonex.meeting.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class MeetingItemRoomBinding implements ViewBinding {
  @NonNull
  private CardView cardView;

  @Override
  @NonNull
  public View getRoot() {
    return getCardView();
  }

  @NonNull
  public CardView getCardView() {
    return cardView;
  }
}

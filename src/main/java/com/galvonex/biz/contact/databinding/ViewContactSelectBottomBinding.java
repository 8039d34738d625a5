/*
 * View binding for view_contact_select_bottom. inflate builds the layout, and bind looks up the
 * clear button, the count text and the confirm button, keeping them with the root LinearLayout.
 * bind checks each lookup in turn and throws for the first id it cannot find, so a binding it
 * returns never holds a null view.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvenix.client.R;

/**
 * Binds the clear button, the selected count and the confirm button of view_contact_select_bottom.
 */
public final class ViewContactSelectBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView confirmButton;

  private ViewContactSelectBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView clearButton,
      @NonNull TextView countText, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.countText = countText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactSelectBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand below. The parent, when given,
    // only supplies layout params, and the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.view_contact_select_bottom, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactSelectBottomBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block. id still holds that lookup's id, which
    // names the missing view in the error below.
    missingId: {
      id = R.id.clear_button;
      TextView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ViewContactSelectBottomBinding((LinearLayout) rootView, clearButton, countText, confirmButton);
    }
    // getResourceName gives the full resource name, such as one ending in id/count_text, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

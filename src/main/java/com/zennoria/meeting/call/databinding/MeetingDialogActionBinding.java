/*
 * A ViewBinding whose root is a RoundLinearLayout: getRoot delegates to getRootLayout, which
 * returns the field with its concrete type.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class MeetingDialogActionBinding implements ViewBinding {
    private RoundLinearLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public RoundLinearLayout getRootLayout() {
        return rootView;
    }
}

/*
 * Holds a RoundLinearLayout root for ViewBinding: getRootLayout exposes it with its concrete type,
 * and getRoot returns the same object as a View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class MeetingDialogApplyBinding implements ViewBinding {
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

/*
 * A ViewBinding around a LinearLayout root: getRoot returns the same object as getRootLayout,
 * typed as a View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MeetingDialogCallBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }
}

/*
 * Implements ViewBinding around a RoundImageView root: getRoot returns it as a plain View, while
 * getRootLayout returns it with its concrete RoundImageView type.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.RoundImageView;

public final class MeetingBottomFunctionVsLoadingBinding implements ViewBinding {
    private RoundImageView rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public RoundImageView getRootLayout() {
        return rootView;
    }
}

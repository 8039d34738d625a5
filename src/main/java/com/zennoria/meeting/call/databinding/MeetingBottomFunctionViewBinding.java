/*
 * Implements ViewBinding with a single rootView field, which getRoot returns unchanged; no factory
 * methods are declared.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MeetingBottomFunctionViewBinding implements ViewBinding {
    private View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

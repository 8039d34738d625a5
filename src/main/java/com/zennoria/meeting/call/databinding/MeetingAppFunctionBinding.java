/*
 * Implements ViewBinding by returning the view held in rootView; the class has no other fields or
 * factory methods.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MeetingAppFunctionBinding implements ViewBinding {
    private View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

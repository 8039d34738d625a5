/*
 * View extensions for registering click listeners and for padding a view's top by the status bar
 * height.
 */
package com.melvenix.android.helper

import android.app.Activity
import android.os.Build
import android.view.View
import com.melvenix.android.ui.StatusBarUtils
import com.galvonex.utils.ViewUtils

fun View.setOnShakeClickListener(listener: (View) -> Unit) {
    // The listener always receives this view. Registration goes through
    // ViewUtils.setOnDebounceClickListener.
    ViewUtils.setOnDebounceClickListener(this) {
        listener(this)
    }
}

/**
 * 设置viewPaddingTop为状态栏的高度
 */
fun View.setStatusBarPadding() {
    // A context that is not an Activity, such as a wrapper, leaves the padding unchanged.
    // Otherwise left, right and bottom padding are reset to 0.
    val activity = context as? Activity ?: return
    setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0)
}

/**
 * 设置view的paddingTop为状态栏的高度
 *
 * @return true表示尝试进行了设置，false表示尝试设置失败
 */
fun View.setStatusBarPaddingIfSupported(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setStatusBarPadding()
        // Returns true even when setStatusBarPadding returned early for a non-Activity context.
        true
    } else {
        false
    }
}

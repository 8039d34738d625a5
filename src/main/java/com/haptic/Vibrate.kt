package com.haptic

import android.content.Context
import android.os.Vibrator

/**
 * Vibrates once with the pattern (off/on times in ms); a device without a vibrator does nothing.
 */
fun vibrate(context: Context, pattern: LongArray) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    if (vibrator != null && vibrator.hasVibrator()) {
        @Suppress("DEPRECATION")
        vibrator.vibrate(pattern, -1)
    }
}

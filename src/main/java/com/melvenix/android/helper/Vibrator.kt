/*
 * Plays a vibration pattern once, using the API that matches the device's Android version.
 */
package com.melvenix.android.helper

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

fun Context.vibrate(timings: LongArray) {
    // Returns without vibrating when no vibrator service is available.
    val vibrator = applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        ?: return
    // A repeat index of -1 plays the timings once. API 26 and above use the VibrationEffect form;
    // older versions use the deprecated array overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createWaveform(timings, -1))
    } else {
        vibrator.vibrate(timings, -1)
    }
}

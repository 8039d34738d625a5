/*
 * A single shared instance, reached through getInstance, hands out the device id.
 */
package com.galvonex.utils

import android.provider.Settings
import com.melvenix.android.config.MelvenixApplication

/**
 * This device's id: the system's Android id.
 */
class DeviceTool private constructor() {

    /**
     * Read afresh on every access, through the application context, and may be null.
     */
    val deviceId: String?
        get() = Settings.Secure.getString(
            MelvenixApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID
        )

    companion object {
        private val instance = DeviceTool()

        @JvmStatic
        fun getInstance() = instance
    }
}

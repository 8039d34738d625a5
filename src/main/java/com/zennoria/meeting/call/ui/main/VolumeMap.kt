/*
 * Volume levels keyed by user id, read through getVolume with a fallback for the current user.
 */
package com.zennoria.meeting.call.ui.main

import com.zennoria.meeting.call.helper.MeetingManager

class VolumeMap : HashMap<String, Int>() {

    fun getVolume(key: String?): Int {
        var volume = 0
        // A null key, or no entry under either key, yields 0.
        if (key != null) {
            // The current user's volume may be stored under the SDK-side uid instead
            volume = super.get(key) ?: if (MeetingManager.getInstance().isSelf(key)) {
                MeetingManager.getInstance().getCameraConfig()?.getUid()?.let { super.get(it) } ?: 0
            } else {
                0
            }
        }
        return volume
    }

    @Deprecated(
            "对于自己的音量可能无法正常获取",
            ReplaceWith("getVolume(key)"),
            DeprecationLevel.ERROR
    )
    /**
     * The ERROR level makes outside calls fail to compile; getVolume reaches the map through
     * super.get.
     */
    override fun get(key: String): Int? {
        return super.get(key)
    }

}

/*
 * Holds a user's ids together with a camera status code.
 */
package com.zennoria.meeting.call.ui.model

data class LiveMainScreenData(val userId: String, val uid: String, val cameraStatus: Int)

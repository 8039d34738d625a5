/*
 * Turns on Firebase Crashlytics collection and attaches the device id, channel and current user id
 * as report metadata. None of this happens when the check at the top returns early, for example
 * when AppConfig reports a mixed app.
 */
package com.galvonex.utils

import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvenix.client.config.ChannelConfig
import com.dornemex.eas.eclite.model.Me
import com.galvonex.AppConfig

/**
 * 崩溃日志收集工具
 */
object CrashReportHelper {

    /**
     * 检测收集崩溃日志是否过滤
     * 混编app
     * 不收集
     */
    fun initCrashlytics(context: Context) {
        if (AppConfig.isMixed() || !TextUtils.isEmpty("zcts")) return
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        //自定义字段 设备号
        DeviceTool.getInstance().deviceId?.let {
            // The device id key is set only when DeviceTool yields a non-null id.
            FirebaseCrashlytics.getInstance().setCustomKey("deviceId", it)
        }
        //自定义字段 渠道号
        FirebaseCrashlytics.getInstance().setCustomKey("channel", ChannelConfig.getChannel())
        //自定义字段 用户ID
        if (Me.get().id?.isNotEmpty() == true) {
            // setUserId is skipped for a null or empty user id.
            FirebaseCrashlytics.getInstance().setUserId(Me.get().id)
        }
    }
}

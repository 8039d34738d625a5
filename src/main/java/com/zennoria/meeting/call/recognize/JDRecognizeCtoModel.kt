/*
 * Nested data classes model a speech recognition response, where a code and message wrapper holds
 * an optional result whose optional content list carries text segments with start and end times.
 */
package com.zennoria.meeting.call.recognize

import com.galvonex.request.IProguardKeeper

/**
 * Both result and its content list are nullable, so callers must null-check each before reading
 * segments.
 */
data class JDRecognizeCtoModel(
    val code: String,
    val msg: String,
    val result: JDRecognizeResult?
) : IProguardKeeper {
    /**
     * 语音识别直接返回
     */
    data class JDRecognizeResult(
        val request_id: String,
        val status: Int = 0,
        val index: Int = -1, //在使用index之前，需要加这个字段判断。
        val content: List<JDRecognizeContent>?
    ) : IProguardKeeper {

        data class JDRecognizeContent(
            val text: String,
            val start_time: Long, //start_time和end_time的单位是毫秒
            val end_time: Long
        ) : IProguardKeeper

    }


}

package com.zennoria.meeting.call.recognize

import com.galvonex.request.IProguardKeeper

/**
 * All fields are nullable, so a partial message still builds; check type before reading data.
 */
data class RecognizeMessage(
    val meetingId: String?,
    val channelId: String?,
    val data: RecognizeData?,
    val sender: String?,
    //消息类型 0：正常消息 1：语音识别数据 2：进入房间 3：离开房间
    val type: Int?
) : IProguardKeeper {
    /**
     * type is Int?, so compare with == TYPE_RECOGNIZE; a null type never matches. Only type 1 has
     * a named constant here.
     */
    companion object {
        //语音识别消息
        const val TYPE_RECOGNIZE = 1
    }

    /**
     * 要存储每一段原子句的 内容 、开始结束的时间、句子index。是全量的text
     * type为1的时候表示语音识别内容。服务端不会对语音结果做任何更改,不包含平台给出的断句,需要接入方自行断句。
     *
     *  text                    一段语音的文本
     *  startTime               文本起始时间 单位毫秒
     *  endTime                 文本结束时间 单位毫秒
     *  index                   这段话的index，  当前说话人说话断句的编号，从 0 开始， 每切换一个说话人归零。
     *  allText                 这段文本的全量文本，注意！！如果大于index位置，则更新当前position text。如果小于，则不更新
     *  userId                  当前说话人id
     *  avatar                  当前说话人头像
     *  name                    当前说话人昵称
     */
    data class RecognizeData(
        val requestId: String?,
        val text: String?,
        val startTime: Long?,
        val endTime: Long?,
        val index: Int = -1,
        val allText: String?,
        val userId: String?,
        val avatar: String?,
        val name: String?
    ) : IProguardKeeper
}

/*
 * Serializable record of one shared file whose integer status drives the predicates: 0 is
 * converting, 1 is success and 3 is fail, and any other value matches none of them.
 */
package com.zennoria.meeting.call.ui.file

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * 文件共享model
 *
 * 共享文件状态，0/sharing 共享中
 * 1/success 共享成功
 * 3/fail共享失败
 */

data class ShareFileCtoModel(
    val id: String,
    val status: Int = 1,
    val fileId: String? = "",//文件id，可能为空
    val fileName: String = "",
    val userId: String = "",
    val name: String? = null,
    val sharedByMe: Boolean = false,
    val fileExt: String? = null,
    var urlList: List<String>? = null,
    var shareUserId: String? = null,
    var errorCode: Int? = null,
    var errorMsg: String? = null
) : IProguardKeeper, Serializable {

    fun isConverting(): Boolean {
        return status == 0
    }

    fun isSuccess(): Boolean {
        return status == 1
    }

    fun isFail(): Boolean {
        return status == 3
    }

    /**
     * True only for a failed file carrying error code 1022; a successful file with that code is
     * not counted.
     */
    fun isUnSupportFile() = isFail() && errorCode != null && errorCode == 1022

    /**
     * Identity is the id alone, so copies that differ in status or error fields are equal and hash
     * alike; callers that need to compare content must check the fields directly.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String {
        return "ShareFileCtoModel(id=$id, status=$status, fileId=$fileId, " +
                "fileName=$fileName, userId=$userId, name=$name, " +
                "sharedByMe=$sharedByMe, fileExt=$fileExt, urlList=$urlList, " +
                "shareUserId=$shareUserId, errorCode=$errorCode, errorMsg=$errorMsg)"
    }

    override fun equals(other: Any?) = (other as? ShareFileCtoModel)?.let {
        id == it.id
    } ?: false

}

/*
 * Like the direct variant, but receives the payload as a raw JSON string.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard

interface IFullPushCmdDelegate : IProguard {

    fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean

}

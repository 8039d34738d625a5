package com.galvonex.delegate

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.dornemex.eas.eclite.model.Group
import com.galvonex.android.service.base.IProguard

/**
 * 类名(聊天类跳转Scheme)
 */
interface IChatSchemeDelegate : IProguard {

    /**
     * group and userId may be null; uri is always non-null.
     */
    fun parseChatScheme(
        fragmentActivity: FragmentActivity, uri: Uri, group: Group?, userId: String?
    ): Boolean

}

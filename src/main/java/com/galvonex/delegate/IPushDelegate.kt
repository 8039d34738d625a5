/*
 * Both methods take the same PushMessage type and return a Boolean; nothing here sets the order in
 * which they are called.
 */
package com.galvonex.delegate

import com.melvenix.android.domain.PushMessage
import com.galvonex.android.service.base.IProguard

interface IPushDelegate : IProguard {

    fun parsePush(pushMessage: PushMessage): Boolean

    fun actionPush(pushMessage: PushMessage): Boolean

}

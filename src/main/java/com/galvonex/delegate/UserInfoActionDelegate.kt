package com.galvonex.delegate

import androidx.fragment.app.FragmentActivity

/**
 * An action offered on a person's info page, such as a voice or video call.
 */
interface UserInfoActionDelegate {

    fun isActionEnabled(userInfoActionParams: UserInfoActionParams): Boolean

    fun getActionName(userInfoActionParams: UserInfoActionParams): String

    fun onActionClick(fragmentActivity: FragmentActivity, userInfoActionParams: UserInfoActionParams)

}

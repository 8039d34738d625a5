/*
 * A single hook that receives the home FragmentActivity at its resume step.
 */
package com.galvonex.delegate

import androidx.fragment.app.FragmentActivity

/**
 * 类名(主页Resume操作)
 */
interface HomeResumedDelegate {

    fun parseHomeResumed(activity: FragmentActivity)

}

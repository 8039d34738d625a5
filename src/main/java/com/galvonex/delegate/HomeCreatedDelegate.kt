/*
 * A single hook that receives the home FragmentActivity at its create step.
 */
package com.galvonex.delegate

import androidx.fragment.app.FragmentActivity

/**
 * 类名(主页Create操作)
 */
interface HomeCreatedDelegate {

    fun parseHomeCreated(activity: FragmentActivity)

}

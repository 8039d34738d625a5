/*
 * Hosts an AppCenterFragment in a swipe-back screen. The companion's start launches it from any
 * activity, and onCreate puts a new fragment into the container with isWorkTabMode set to true.
 */
package com.galvonex.newappcenter.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.appcenter.R

class AppCenterActivity : SwipeBackActivity() {

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppCenterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_appcenter)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, AppCenterFragment().also {
            it.arguments = Bundle().apply {
                // The arguments are attached before the transaction commits, so the fragment
                // already holds them when it is created.
                putBoolean("isWorkTabMode", true)
            }
        })
        transaction.commit()
    }
}

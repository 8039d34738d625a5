/*
 * Shows a focusable popup menu with a transparent background and three rows: manage, market and
 * custom. Two feature prefs decide which rows are visible. Each row tap goes to a single
 * MenuListener and then closes the popup. The listener is set through setMenuListener; until then,
 * a tap only dismisses the popup.
 */
package com.galvonex.newappcenter.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import com.melvenix.android.data.prefs.FocusPrefs
import com.galvonex.appcenter.R

class AppCenterMenuPopUpWindow(private val context: Context):PopupWindow(context) ,View.OnClickListener {

    private var listener: MenuListener? = null

    init {
        val backgroundDrawable = ResourcesCompat.getDrawable(context.resources,R.color.transparent,null)
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(backgroundDrawable)
        val contentView = LayoutInflater.from(context).inflate(R.layout.m_appcenter_menu_popup,null)
        contentView.let {
            setContentView(it)
            // Turning off app management also hides the market row, whatever the market pref says.
            // The market row is visible only when both prefs are enabled.
            if (!FocusPrefs.isAppManageEnabled()) {
               it.findViewById<View>(R.id.ll_manage).visibility = View.GONE
               it.findViewById<View>(R.id.ll_market).visibility = View.GONE
            }
            if (!FocusPrefs.isAppMarketEnabled()) {
                it.findViewById<View>(R.id.ll_market).visibility = View.GONE
            }
            it.findViewById<View>(R.id.ll_manage).setOnClickListener(this)
            it.findViewById<View>(R.id.ll_market).setOnClickListener(this)
            it.findViewById<View>(R.id.ll_custom).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.ll_manage -> listener?.onManageClick()
            R.id.ll_market -> listener?.onMarketClick()
            R.id.ll_custom -> listener?.onCustomClick()
        }
        // Runs after every handled tap, even with no listener set, so each opening of the menu
        // serves one choice.
        dismiss()
    }

    fun setMenuListener(listener: MenuListener) {
        this.listener = listener
    }

    interface MenuListener {
        fun onManageClick()
        fun onMarketClick()
        fun onCustomClick()
    }
}

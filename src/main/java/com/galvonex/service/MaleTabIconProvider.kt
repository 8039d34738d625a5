/*
 * Supplies the male profile tab-bar drawable as the tab icon.
 */
package com.galvonex.service

import com.melvenix.client.R

class MaleTabIconProvider : TabIconProvider {
    override fun getIconResId(): Int {
        return R.drawable.profile_tabbar_male_normal
    }
}

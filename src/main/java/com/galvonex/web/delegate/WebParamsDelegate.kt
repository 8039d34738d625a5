/*
 * When the gray parameters call back, passes the key webDefaultCoreByVersion to the inherited
 * saveIntCompanyPrefs.
 */
package com.galvonex.web.delegate

import com.galvonex.delegate.SampleGrayParamsDelegate

/**
 * 灰度属性配置：系统配置的默认内核能力
 */

class WebParamsDelegate : SampleGrayParamsDelegate() {

    override fun onParamsCallback() {
        saveIntCompanyPrefs("webDefaultCoreByVersion")
    }

}

package com.galvonex.delegate

import android.app.Application

/**
 * 类名(应用创建代理者,所有进程都会回调)
 */
interface ApplicationCreatedDelegate {

    /**
     * 解析应用创建成功逻辑
     */
    fun parseApplicationCreated(application: Application, isMainProcess: Boolean)

}

package com.galvonex.delegate

import android.app.Application

/**
 * Forwards the application-created callback only for the main process.
 */
abstract class MainProcessDelegate : ApplicationCreatedDelegate {

    override fun parseApplicationCreated(application: Application, isMainProcess: Boolean) {
        if (isMainProcess) {
            onMainProcessCreated(application)
        }
    }

    /**
     * Never invoked when isMainProcess is false, so subclasses need no process check.
     */
    abstract fun onMainProcessCreated(application: Application)

}

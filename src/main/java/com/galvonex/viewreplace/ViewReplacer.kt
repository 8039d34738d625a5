/*
 * When a result view arrives, it takes the placeholder's place at the same index in the same
 * parent and reuses the placeholder's layout params. On error the placeholder is only removed. If
 * the placeholder is null or has no parent, neither path does anything.
 */
package com.galvonex.viewreplace

import android.view.View
import android.view.ViewGroup

import com.galvonex.router.ViewCallback

open class ViewReplacer(private val replacedView: View?) : ViewCallback() {

    override fun onViewResult(resultView: View) {
        replacedView?.let { rv ->
            (rv.parent as ViewGroup?)?.let { p ->
                val index = p.indexOfChild(rv)
                // The index and params are read before removal, because removing the placeholder
                // detaches it, and its slot is then the one the result view fills.
                val layoutParams = rv.layoutParams
                p.removeViewInLayout(rv)
                layoutParams?.let {
                    p.addView(resultView, index, it)
                } ?: p.addView(resultView, index)
            }
        }
    }

    override fun onError(errorMsg: String) {
        super.onError(errorMsg)
        (replacedView?.parent as ViewGroup?)?.let { p ->
            p.removeViewInLayout(replacedView)
        }
    }
}

/*
 * Base fragment whose view comes from a view binding: the subclass supplies createBinding, and a
 * lazily created BindingHelper inflates the binding in onCreateView and drops it in onDestroyView.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BindingFragment<VB : ViewBinding> : Fragment(),
        BindingHelper.BindingInflater<VB> {

    private val bindingHelper by lazy { BindingHelper(this) }

    /**
     * Valid only between onCreateView and onDestroyView; at any other time getBinding throws.
     */
    open val binding: VB get() = bindingHelper.getBinding()

    fun rootBinding(): VB = binding

    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return bindingHelper.inflate(inflater, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingHelper.onDestroyView()
    }
}

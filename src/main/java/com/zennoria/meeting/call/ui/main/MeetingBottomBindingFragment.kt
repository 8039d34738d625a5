/*
 * Bottom-sheet counterpart of BindingFragment: the subclass supplies createBinding, and a lazily
 * built BindingHelper inflates the binding in onCreateView and clears it in onDestroyView.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class MeetingBottomBindingFragment<VB : ViewBinding> : MeetingBottomDialogFragment(),
        BindingHelper.BindingInflater<VB> {

    private val bindingHelper by lazy { BindingHelper(this) }

    /**
     * Accessing this before onCreateView or after onDestroyView throws.
     */
    open val binding: VB get() = bindingHelper.getBinding()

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

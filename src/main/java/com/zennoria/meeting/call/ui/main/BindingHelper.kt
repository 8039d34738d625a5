/*
 * Holds one view binding for one view lifecycle: inflate asks the host to create it, getBinding
 * returns it, and onDestroyView clears it.
 */
package com.zennoria.meeting.call.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class BindingHelper<VB : ViewBinding>(private val host: BindingInflater<VB>? = null) {
    private var binding: VB? = null
    /**
     * Throws if called before inflate or setBinding, or after onDestroyView.
     */
    fun getBinding(): VB = binding!!
    fun setBinding(binding: VB) {
        this.binding = binding
    }

    fun inflate(inflater: LayoutInflater, group: ViewGroup?): View {
        binding = host!!.createBinding(inflater, group)
        return binding!!.root
    }

    fun onDestroyView() {
        binding = null
    }

    interface BindingInflater<VB : ViewBinding> {
        fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): VB
    }
}

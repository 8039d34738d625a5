/*
 * A bottom bar that shows how many contacts are selected and has a clear button and a confirm
 * button. Confirm is enabled only while the count is positive. Clicks on either button go to one
 * optional listener, and with no listener set they do nothing. Callers change the display by
 * calling updateSelectedCount after each change in the selection.
 */
package com.galvonex.contact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.galvonex.biz.contact.databinding.ViewContactSelectBottomBinding

class ContactSelectedBottomView : FrameLayout {

    private val binding = ViewContactSelectBottomBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private var listener: BottomClickListener? = null

    /**
     * Property initializers and init blocks run in declaration order, so binding already exists
     * here; moving binding below this block would break initView.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.confirmButton.isEnabled = false
        binding.confirmButton.isClickable = false
        binding.countText.text = "0"

        binding.clearButton.setOnClickListener {
            handleClearClick(it)
        }
        binding.confirmButton.setOnClickListener {
            handleConfirmClick(it)
        }
    }

    private fun handleClearClick(it: View) {
        listener?.onClearClick()
    }

    private fun handleConfirmClick(it: View) {
        listener?.onConfirmClick()
    }

    /**
     * Zero or negative counts show "0" and disable confirm; for example, 3 shows "3" and enables
     * it.
     */
    fun updateSelectedCount(count: Int) {
        if (count <= 0) {
            binding.confirmButton.isEnabled = false
            binding.confirmButton.isClickable = false
            binding.countText.text = "0"
        } else {
            binding.confirmButton.isEnabled = true
            binding.confirmButton.isClickable = true
            binding.countText.text = count.toString()
        }
    }

    fun setOnBottomClickListener(listener: BottomClickListener) {
        this.listener = listener
    }

    interface BottomClickListener {
        fun onClearClick()
        fun onConfirmClick()
    }

}

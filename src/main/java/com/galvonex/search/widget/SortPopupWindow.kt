/*
 * Shows a focusable popup with two sort options, where the first row maps to sort type 0 and the
 * second to 1. setType marks the current option by resetting both labels to the normal colour and
 * then tinting the matching one, so any other value leaves both normal. A tap reports the chosen
 * type through sortCallback and then closes the popup.
 */
package com.galvonex.search.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.galvonex.biz.search.R

class SortPopupWindow(private val context: Context, private val sortCallback: (Int) -> Unit) : PopupWindow(context),
    View.OnClickListener {

    private val activeText: TextView
    private val createText: TextView

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // A background drawable is set so that touching outside dismisses the popup on older
        // Android versions.
        setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, R.color.transparent, null))

        val inflate = LayoutInflater.from(context).inflate(R.layout.pop_filter_sort, null)
        contentView = inflate

        activeText = inflate.findViewById(R.id.tv_active)
        createText = inflate.findViewById(R.id.tv_create)

        inflate.findViewById<View>(R.id.ll_active).setOnClickListener(this)
        inflate.findViewById<View>(R.id.ll_create).setOnClickListener(this)
    }

    fun setType(sortType: Int) {
        activeText.setTextColor(context.resources.getColor(R.color.fc1))
        createText.setTextColor(context.resources.getColor(R.color.fc1))

        when (sortType) {
            0 -> activeText.setTextColor(context.resources.getColor(R.color.theme_fc18))
            1 -> createText.setTextColor(context.resources.getColor(R.color.theme_fc18))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_active -> sortCallback(0)
            R.id.ll_create -> sortCallback(1)
        }
        dismiss()
    }
}

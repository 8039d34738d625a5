package com.galvonex.search.widget

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/**
 * A search filter: a row of options of which one may be chosen; a tap on the chosen one clears it.
 * Each change goes to the selection listener with true (scroll the filters into view).
 */
open class SearchFilter(private val options: List<String>) {

    var selectedIndex: Int = -1
        private set

    private var selectionListener: (Boolean) -> Unit = {}
    private val optionViews = mutableListOf<TextView>()

    fun setSelectionListener(listener: (Boolean) -> Unit) {
        selectionListener = listener
    }

    fun show(activity: FragmentActivity, container: ViewGroup) {
        optionViews.clear()
        options.forEachIndexed { index, option ->
            val view = TextView(activity)
            view.text = option
            view.setOnClickListener { select(index) }
            optionViews.add(view)
            container.addView(view)
        }
    }

    private fun select(index: Int) {
        selectedIndex = if (selectedIndex == index) -1 else index
        optionViews.forEachIndexed { i, view -> view.isSelected = i == selectedIndex }
        selectionListener(true)
    }

    fun isSelected(): Boolean = selectedIndex >= 0

    fun reset() {
        selectedIndex = -1
        optionViews.forEach { it.isSelected = false }
    }
}

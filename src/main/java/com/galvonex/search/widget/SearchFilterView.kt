/*
 * Hosts a row of SearchFilter views with a reset button and an optional apply button. addFilters
 * replaces the tracked filters, shows each in the container and hooks it to refreshResetListener,
 * which shows the reset button while any filter is selected and hides it otherwise. The reset
 * button clears every filter before calling resetListener.
 */
package com.galvonex.search.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galvonex.biz.search.databinding.ViewSearchFilterBinding

class SearchFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding =
        ViewSearchFilterBinding.inflate(LayoutInflater.from(context), this, true)

    private val filters = mutableListOf<SearchFilter>()

    var resetListener: () -> Unit = {}

    /**
     * Filters call this when their selection changes; visibility is recomputed from all filters,
     * and the Boolean only decides whether to scroll to the end.
     */
    private var refreshResetListener: (Boolean) -> Unit = { scroll ->
        when (isAnySelected()) {
            true -> {
                binding.resetButton.visibility = View.VISIBLE
                if (scroll) {
                    // Let the layout settle before scrolling to the end
                    Handler().postDelayed({
                        binding.filterScrollView.fullScroll(View.FOCUS_RIGHT)
                    }, 100)
                }

            }
            false -> binding.resetButton.visibility = View.GONE
        }
    }

    init {
        binding.resetButton.setOnClickListener {
            reset()
            resetListener()
        }
    }

    fun addFilters(activity: FragmentActivity, vararg filterTypes: SearchFilter) {
        // Clearing first makes a repeated call replace the tracked filters instead of appending to
        // them.
        filters.clear()
        filters.addAll(filterTypes)
        filters.forEach {
            it.setSelectionListener(refreshResetListener)
            it.show(activity, binding.filterContainer)
        }

    }

    fun isAnySelected(): Boolean = filters.any { it.isSelected() }


    fun reset() {
        filters.forEach {
            it.reset()
            binding.resetButton.visibility = View.GONE
        }
    }

    /**
     * Reveals the action area and forwards each apply-button click, with the clicked view, to
     * callback.
     */
    fun setApplyListener(callback: (View) -> Unit) {
        binding.actionContainer.visibility = View.VISIBLE
        binding.actionButton.setOnClickListener {
            callback.invoke(it)
        }
    }
}

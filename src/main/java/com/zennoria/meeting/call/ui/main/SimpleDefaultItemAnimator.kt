/*
 * Default RecyclerView item animator that logs its callbacks and tracks which adapter positions
 * are animating, so isAnimating can answer for a position. A position is recorded when an add,
 * remove or move starts, or when onAnimationStarted fires, and is dropped when an animation
 * finishes.
 */
package com.zennoria.meeting.call.ui.main

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.log.Logger

class SimpleDefaultItemAnimator : DefaultItemAnimator() {

    private val tag = SimpleDefaultItemAnimator::class.java.simpleName

    /**
     * A set, so a position recorded by several start hooks is stored once and a single finish
     * removes it.
     */
    private val animatingPositions = mutableSetOf<Int>()

    override fun onAnimationStarted(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationStarted(viewHolder)
        Logger.d(tag, "onAnimationStarted : ${viewHolder.adapterPosition}")
        animatingPositions.add(viewHolder.adapterPosition)
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        Logger.d(tag, "onAnimationFinished : ${viewHolder.adapterPosition}")
        animatingPositions.remove(viewHolder.adapterPosition)
    }

    /**
     * The change hooks only log and record no position.
     */
    override fun onChangeStarting(item: RecyclerView.ViewHolder?, oldItem: Boolean) {
        super.onChangeStarting(item, oldItem)
        Logger.d(tag, "onChangeStarting : ${item?.adapterPosition} oldItem=$oldItem")
    }

    override fun onChangeFinished(item: RecyclerView.ViewHolder?, oldItem: Boolean) {
        super.onChangeFinished(item, oldItem)
        Logger.d(tag, "onChangeFinished : ${item?.adapterPosition} oldItem=$oldItem")
    }

    override fun onAddStarting(item: RecyclerView.ViewHolder?) {
        super.onAddStarting(item)
        Logger.d(tag, "onAddStarting : ${item?.adapterPosition}")
        item?.let {
            animatingPositions.add(it.adapterPosition)
        }
    }

    override fun onRemoveStarting(item: RecyclerView.ViewHolder?) {
        super.onRemoveStarting(item)
        Logger.d(tag, "onRemoveStarting : ${item?.adapterPosition}")
        item?.let {
            animatingPositions.add(it.adapterPosition)
        }
    }

    override fun onMoveStarting(item: RecyclerView.ViewHolder?) {
        super.onMoveStarting(item)
        Logger.d(tag, "onMoveStarting : ${item?.adapterPosition}")
        item?.let {
            animatingPositions.add(it.adapterPosition)
        }
    }

    /**
     * True from a recorded start until the finish callback for that position; each callback reads
     * the view holder's adapterPosition at the moment it runs.
     */
    fun isAnimating(position: Int): Boolean {
        return animatingPositions.contains(position)
    }
}

package com.galvonex.utils

import android.view.View

/**
 * Runs the block on each click of the view.
 */
fun View.clickWith(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/**
 * Runs the block on each click of the view.
 */
fun View.setOnClick(block: (View) -> Unit) {
    clickWith(block)
}

/**
 * Runs the block on each click of the view.
 */
fun View.onClick(block: (View) -> Unit) {
    clickWith(block)
}

/**
 * Runs the block on each click of the view.
 */
fun View.singleClick(block: (View) -> Unit) {
    clickWith(block)
}

/*
 * Runs observable jobs and hands each result to one consumer, holding each job's disposable under
 * a random tag until its result arrives or release runs.
 */
package com.zennoria.meeting.call.ui.main

import com.zennoria.meeting.call.helper.BaseHelper
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.UUID

open class DiffResultHelper<T> : BaseHelper("DiffResultHelper") {

    /**
     * Both setters replace this single consumer; while it is null, results are dropped.
     */
    var consumer: Consumer<T>? = null

    fun setConsumer(consumer: (T) -> Unit) {
        this.consumer = Consumer(consumer)
    }

    fun setOnDiffResultListener(listener: (T) -> Unit) {
        consumer = Consumer { listener(it) }
    }

    private val pendingDisposables = mutableMapOf<String, Disposable>()
    protected fun subscribe(
            observableOnSubscribe: ObservableOnSubscribe<T>
    ) {
        // A fresh UUID per call keeps concurrent jobs from overwriting each other's entries.
        val tag = UUID.randomUUID().toString()

        pendingDisposables[tag] = subscribe(observableOnSubscribe) {
            dispatchResult(this@DiffResultHelper, tag, it)
        }
    }

    private fun dispatchResult(helper: DiffResultHelper<T>, tag: String, it: T) {
        helper.consumer?.accept(it)
        helper.pendingDisposables.remove(tag)
    }

    override fun release() {
        super.release()
        // A copy is iterated, so removals from the map cannot disturb the loop.
        pendingDisposables.values.toList().forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}

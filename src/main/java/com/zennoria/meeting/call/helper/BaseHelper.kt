package com.zennoria.meeting.call.helper

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * Runs work off the main thread on its own single thread (named threadName) and hands each result
 * to the main thread. release stops what is still running and the thread.
 */
open class BaseHelper(threadName: String) {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, threadName) }
    private val scheduler: Scheduler = Schedulers.from(executor)
    private val disposables = CompositeDisposable()

    protected fun <T> subscribe(source: ObservableOnSubscribe<T>, onResult: (T) -> Unit): Disposable {
        val disposable = Observable.create(source)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { })
        disposables.add(disposable)
        return disposable
    }

    /**
     * Queues the block behind the work already queued here; it runs on the main thread with the
     * tag, in the order the calls came.
     */
    protected fun enqueue(tag: String, block: (String) -> Unit) {
        subscribe(ObservableOnSubscribe<String> {
            it.onNext(tag)
            it.onComplete()
        }) { block(it) }
    }

    /** The same queue as [enqueue], under the name the member lists call it by. */
    protected fun postTask(tag: String, block: (String) -> Unit) = enqueue(tag, block)

    /** Runs the block with the value on the main thread, in the order the calls came. */
    protected fun <T : Any> post(value: T, block: (T) -> Unit) {
        subscribe(ObservableOnSubscribe<T> {
            it.onNext(value)
            it.onComplete()
        }) { block(it) }
    }

    open fun release() {
        disposables.clear()
        executor.shutdown()
    }
}

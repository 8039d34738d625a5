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
            .subscribe { onResult(it) }
        disposables.add(disposable)
        return disposable
    }

    open fun release() {
        disposables.clear()
        executor.shutdown()
    }
}

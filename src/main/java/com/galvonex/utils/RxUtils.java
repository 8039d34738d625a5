package com.galvonex.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on RxJava's io threads; runAsync hands the results to the main thread.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Runs the source on an io thread; what it emits, and any error, is dropped.
     */
    public static <T> void execute(ObservableOnSubscribe<T> source) {
        Observable.create(source).subscribeOn(Schedulers.io()).subscribe(item -> {
        }, error -> {
        });
    }

    public static <T> Disposable runAsync(ObservableOnSubscribe<T> work, Consumer<T> onResult) {
        return Observable.create(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, error -> {
                });
    }

    /** Runs the source on an io thread and hands what it emits to the consumer on the main thread. */
    public static <T> Disposable execute(ObservableOnSubscribe<T> source, Consumer onResult) {
        return runAsync(source, onResult);
    }
}

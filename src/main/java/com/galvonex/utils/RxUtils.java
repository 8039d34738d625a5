package com.galvonex.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on RxJava's io threads.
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
}

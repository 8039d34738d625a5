package com.galvonex.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData that can be set from any thread: setValueSafely sets at once on the main thread and
 * posts from others.
 */
public class ThreadMutableLiveData<T> extends MutableLiveData<T> {

    public void setValueSafely(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}

package com.galvonex.livedata;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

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

    /** Sets the value, from any thread. */
    public void updateValue(T value) {
        setValueSafely(value);
    }

    public void observeChanges(LifecycleOwner owner, ChangeObserver<T> observer) {
        observe(owner, observer);
    }

    /** Observes while the owner is active. */
    public void observeValue(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }

    /** Observes while the owner is active; null values are skipped. */
    public void observeNonNull(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, t -> {
            if (t != null) {
                observer.onChanged(t);
            }
        });
    }

    /** Observes while the owner is active; null values are skipped. */
    public void observeData(LifecycleOwner owner, Observer<T> observer) {
        observeNonNull(owner, observer);
    }

    public interface ChangeObserver<T> extends Observer<T> {
    }

    /**
     * Gets only non-null values.
     */
    public abstract static class EntityObserver<T> implements Observer<T> {
        @Override
        public final void onChanged(T t) {
            if (t != null) {
                onEntityChanged(t);
            }
        }

        protected abstract void onEntityChanged(T t);
    }

    /** Observes while the owner is active. */
    public void subscribe(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }

    /** Observes while the owner is active; null values are skipped. */
    public void observeEntity(LifecycleOwner owner, EntityCallback<T> callback) {
        observeNonNull(owner, callback::onEntity);
    }

    /** Clears the value, so observers added after this get nothing until a new value is set. */
    public void reset() {
        setValueSafely(null);
    }

    /** Gets only non-null values. */
    public interface EntityCallback<T> {
        void onEntity(T t);
    }
}

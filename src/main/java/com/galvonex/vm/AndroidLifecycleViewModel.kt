/*
 * The companion functions fetch a model through a ViewModelProvider built with the application's
 * AndroidViewModelFactory, then register it as an observer of the owner's lifecycle, which feeds
 * each event to onStateChanged. A model got for a fragment lives in that fragment's store, and one
 * obtained for an activity lives in the activity's store, so all callers passing the same activity
 * get one instance.
 */
package com.galvonex.vm

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

/**
 * An AndroidViewModel that follows the lifecycle of the fragment it was obtained for.
 */
open class AndroidLifecycleViewModel(application: Application) : AndroidViewModel(application),
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Unregistering on ON_DESTROY stops the destroyed owner's lifecycle from holding the
        // model, and a later get or obtain registers it again.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
        }
    }

    companion object {
        @JvmStatic
        fun <T : AndroidLifecycleViewModel> get(fragment: Fragment, cls: Class<T>): T {
            val model = ViewModelProvider(
                fragment,
                ViewModelProvider.AndroidViewModelFactory.getInstance(fragment.requireActivity().application)
            ).get(cls)
            fragment.lifecycle.addObserver(model)
            return model
        }

        /** The activity's instance of cls, shared by the activity and its fragments. */
        @JvmStatic
        fun <T : AndroidLifecycleViewModel> obtain(activity: FragmentActivity, cls: Class<T>): T {
            val model = ViewModelProvider(
                activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
            ).get(cls)
            activity.lifecycle.addObserver(model)
            return model
        }
    }
}

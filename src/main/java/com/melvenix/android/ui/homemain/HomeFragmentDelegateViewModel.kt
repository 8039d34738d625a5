/*
 * Holds message and workbench visibility flags in one ViewModel instance per FragmentActivity;
 * HomeFragmentSwitcher writes them from the tab menu list.
 */
package com.melvenix.android.ui.homemain

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData

class HomeFragmentDelegateViewModel(application: Application) : AndroidViewModel(application) {

    val messageVisible = ThreadMutableLiveData<Boolean>()
    val workbenchVisible = ThreadMutableLiveData<Boolean>()

    /**
     * A value that was never set counts as not visible.
     */
    fun isMessageVisible() = messageVisible.value ?: false

    companion object {

        fun get(fragmentActivity: FragmentActivity): HomeFragmentDelegateViewModel {
            // Scoped to the activity, so every caller passing the same activity shares one
            // instance and its flags.
            return ViewModelProvider(fragmentActivity).get(HomeFragmentDelegateViewModel::class.java)
        }
    }

}

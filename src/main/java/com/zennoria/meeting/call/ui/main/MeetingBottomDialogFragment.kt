/*
 * Bottom-sheet dialog fragment that applies a normal-style theme chosen by the overridable
 * dialogStyle.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zennoria.meeting.call.R

open class MeetingBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, dialogStyle)
    }

    /**
     * Read in onCreate, so an override must not depend on state set up later.
     */
    open val dialogStyle: Int
        get() = R.style.MeetingBottomSheetDialogStyle
}

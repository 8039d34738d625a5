/*
 * Shows a shared screen inside the meeting screen. The factory stores a ShareScreenModel and an
 * orientation flag in the fragment's arguments. Once the view exists, they are read back to build
 * a ShareScreenPresenter around the meeting view model, this fragment and the view. The presenter
 * is started there and released in onDestroyView, tying its life to the view rather than the
 * fragment.
 */
package com.zennoria.meeting.call.ui.share.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.request.ShareScreenModel
import com.zennoria.meeting.call.ui.MeetingViewModel

class ShareScreenFragment : Fragment() {
    private var presenter: ShareScreenPresenter? = null

    companion object Factory {
        fun create(shareScreenModel: ShareScreenModel, vertical: Boolean): ShareScreenFragment {
            return ShareScreenFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable("MODEL", shareScreenModel)
                    this.putBoolean("PORTRAIT", vertical)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(MeetingResourceIds.LayoutRes.meeting_fra_share_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are missing or MODEL is not a ShareScreenModel, no presenter is
        // created.
        arguments?.takeIf { it.getSerializable("MODEL") is ShareScreenModel }?.run {
            (getSerializable("MODEL") as ShareScreenModel).apply {
                // A missing PORTRAIT key means portrait.
                val vertical = getBoolean("PORTRAIT", true)
                presenter =
                    ShareScreenPresenter(MeetingViewModel.get(activity), this@ShareScreenFragment, view, vertical, (this))
                presenter?.start()
            }
        }
    }


    override fun onDestroyView() {
        // The presenter is released before super destroys the view it draws into.
        presenter?.release()
        super.onDestroyView()
    }
}

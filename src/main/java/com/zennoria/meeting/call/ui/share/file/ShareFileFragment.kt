/*
 * Shows a shared file inside the meeting screen. The factory stores the model, an index and an
 * orientation flag in the fragment's arguments. Once the view exists, they are read back to build
 * a ShareFilePresenter around the meeting view model, this fragment and the inflated view. The
 * presenter is started right away and released in onDestroyView, so it lives only as long as the
 * view does.
 */
package com.zennoria.meeting.call.ui.share.file

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel

class ShareFileFragment : Fragment() {
    private var presenter: ShareFilePresenter? = null

    companion object Factory {
        /**
         * The model may be null. Because of the type check in onViewCreated, a null model means no
         * presenter is ever created.
         */
        fun create(model: ShareFileCtoModel?,index:Int, vertical: Boolean): ShareFileFragment {
            return ShareFileFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable("MODEL", model)
                    putInt("INDEX",index)
                    this.putBoolean("PORTRAIT", vertical)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(MeetingResourceIds.LayoutRes.meeting_fra_share_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments, or a MODEL entry that is not a ShareFileCtoModel, skip presenter
        // setup and leave the bare inflated layout on screen.
        arguments?.takeIf { it.getSerializable("MODEL") is ShareFileCtoModel }?.run {
            (getSerializable("MODEL") as ShareFileCtoModel).apply {
                val index = getInt("INDEX", 0)
                // Missing keys fall back to index 0 and portrait orientation.
                val vertical = getBoolean("PORTRAIT", true)
                presenter =
                    ShareFilePresenter.create(MeetingViewModel.get(activity), this@ShareFileFragment, view, vertical, (this), index)
                presenter?.start()
            }
        }
    }


    override fun onDestroyView() {
        // The presenter is released before super tears down the view it was given.
        presenter?.release()
        super.onDestroyView()
    }
}

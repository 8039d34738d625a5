/*
 * Inflates the raised-hand list from a view stub and keeps it in step with the view model's user
 * list. attach binds the layout, builds an adapter over a list that each user-list update refills,
 * then applies the current orientation. onConfigurationChanged does nothing before attach, since
 * the view is null until then.
 */
package com.zennoria.meeting.call.ui

import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingVsAudioApplyBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionAdapter

/**
 * The raised-hand (apply) area of a meeting with apply business: inflated from its stub once
 * attached, it lists the members whose hand is up (the host's tap lets one onto the mic), shown in
 * portrait and hidden in landscape.
 */
class ApplyController {
    /**
     * Set only by attach; a ViewStub can be inflated once, so attach must run once per stub.
     */
    private var applyView: View? = null

    fun attach(activity: FragmentActivity, stub: ViewStub, listener: AttendeeActionAdapter.ActionListener,
               viewModel: MeetingViewModel?) {
        stub.layoutResource = R.layout.meeting_vs_audio_apply
        val binding = MeetingVsAudioApplyBinding.bind(stub.inflate())
        applyView = binding.root
        // The adapter shares this list, so refilling it in place and then notifying is how updates
        // reach the rows.
        val hands = arrayListOf<MeetingUserStatusModel>()
        val adapter = object : CommonAdapter<MeetingUserStatusModel>(activity, R.layout.meeting_item_apply, hands) {
            override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
                holder.setText(R.id.meeting_item_apply_name, model.personName)
                holder.itemView.setOnClickListener {
                    // Taps from non-hosts, or with no view model, do nothing.
                    if (viewModel?.isHost() == true) listener.getAttendeeActionViewModelAdapter().applyMike(model)
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        viewModel?.getMeetingLiveData()?.getUserStatusModelsLiveData()?.observe(activity) { users ->
            hands.clear()
            // Only members who asked for the mic and aren't on it yet. With three users whose
            // (apply, on mic) are (true, false), (true, true) and (false, false), only the first
            // shows.
            hands.addAll(users.filter { it.isApplyMike && !it.isConMike })
            adapter.notifyDataSetChanged()
        }
        onConfigurationChanged(activity.resources.configuration)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        applyView?.visibility =
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
    }
}

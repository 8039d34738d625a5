/*
 * Lists the meeting's recognised speech, one line per entry of the subtitle map. Each new map
 * replaces the whole list and redraws it, in the map's own order.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.sdk.basis.SubtitleInfo

/**
 * Lists the recognised speech of the video meeting, one line per speaker.
 */
class RecognizeHelper(private val fragment: Fragment, private val recyclerView: RecyclerView) {

    /**
     * The lines shown now, rebuilt from the map's values on every update.
     */
    private val lines = arrayListOf<SubtitleInfo>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = lines[position].text
        }

        override fun getItemCount() = lines.size
    }

    /**
     * Must be called while the fragment has a view, because its view lifecycle owner is read here.
     */
    fun bindViewModel(meetingViewModel: MeetingViewModel) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        meetingViewModel.getMeetingLiveData().getSubtitleLiveData().observe(fragment.viewLifecycleOwner) { map ->
            lines.clear()
            lines.addAll(map.values)
            // Without a diff, the whole list is redrawn on every update.
            adapter.notifyDataSetChanged()
        }
    }
}

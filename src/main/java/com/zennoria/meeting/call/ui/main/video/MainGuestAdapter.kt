/*
 * Shows the video meeting's guest list as tiles with the guest's name. The adapter reads the list
 * it was given at every bind and count.
 */
package com.zennoria.meeting.call.ui.main.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zennoria.meeting.call.databinding.MeetingItemMainGuestBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * The video meeting's guest tiles below the speaker header, each showing the guest's name.
 */
class MainGuestAdapter(
    private val fragment: Fragment,
    private val guestList: List<MeetingUserStatusModel>
) : RecyclerView.Adapter<MainGuestAdapter.Holder>() {

    class Holder(val binding: MeetingItemMainGuestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(MeetingItemMainGuestBinding.inflate(LayoutInflater.from(fragment.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.nameText.text = guestList[position].getPersonName()
    }

    override fun getItemCount() = guestList.size
}

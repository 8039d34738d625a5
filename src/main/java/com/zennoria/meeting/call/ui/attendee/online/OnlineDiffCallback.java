/*
 * Diffs two copied snapshots of meeting user status models for the online attendee list. Identity
 * uses equals, content uses equalStatus, and the payload for a changed row comes from
 * getConMikePayload. The offline list works the same way but uses different comparison and payload
 * methods.
 */
package com.zennoria.meeting.call.ui.attendee.online;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.ArrayList;
import java.util.List;

public class OnlineDiffCallback extends DiffUtil.Callback {
    private static final String TAG = "OnlineDiffCallback";
    private List<MeetingUserStatusModel> oldList;
    private List<MeetingUserStatusModel> newList;

    public OnlineDiffCallback(List<MeetingUserStatusModel> oldList, List<MeetingUserStatusModel> newList) {
        this.oldList = new ArrayList<>(oldList);
        this.newList = new ArrayList<>(newList);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final MeetingUserStatusModel oldItem = oldList.get(oldItemPosition);
        final MeetingUserStatusModel newItem = newList.get(newItemPosition);
        // Identity depends only on MeetingUserStatusModel.equals, not on any status field.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final MeetingUserStatusModel oldItem = oldList.get(oldItemPosition);
        final MeetingUserStatusModel newItem = newList.get(newItemPosition);
        // Only the fields covered by equalStatus decide whether a matched row is rebound.
        return oldItem.equalStatus(newItem);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The payload builder is getConMikePayload, not a status-specific one, so it should cover
        // whatever equalStatus can report as changed.
        return oldList.get(oldItemPosition).getConMikePayload(newList.get(newItemPosition));
    }
}

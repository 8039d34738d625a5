/*
 * Lets DiffUtil compare two snapshots of meeting user status models for the offline attendee list.
 * The constructor copies both lists, so later changes to the caller's lists cannot shift positions
 * while the diff runs. Row identity uses equals and row content uses equalOfflineInfo. When a
 * matched row's content differs, getOfflinePayload supplies the payload for a partial rebind.
 */
package com.zennoria.meeting.call.ui.attendee.offline;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galvonex.log.Logger;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.ArrayList;
import java.util.List;

public class OfflineDiffCallback extends DiffUtil.Callback {

    private static final String TAG = "OfflineDiffCallback";
    private List<MeetingUserStatusModel> oldList;
    private List<MeetingUserStatusModel> newList;

    public OfflineDiffCallback(List<MeetingUserStatusModel> oldList, List<MeetingUserStatusModel> newList) {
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
        // Identity rests entirely on MeetingUserStatusModel.equals, so its definition decides
        // whether a row moves or is removed and re-added.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final MeetingUserStatusModel oldItem = oldList.get(oldItemPosition);
        final MeetingUserStatusModel newItem = newList.get(newItemPosition);
        // equalOfflineInfo is evaluated twice, once for this log line and once for the returned
        // value.
        Logger.d(TAG,"areContentsTheSame: "+oldItemPosition+"|"+newItemPosition+"|"+oldItem.equalOfflineInfo(newItem));
        return oldItem.equalOfflineInfo(newItem);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepts and areContentsTheSame
        // rejects, and passes the result to the adapter as the bind payload.
        return oldList.get(oldItemPosition).getOfflinePayload(newList.get(newItemPosition));
    }
}

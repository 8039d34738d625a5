package com.zennoria.meeting.call.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.main.VolumeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps a con-mike adapter's list: diffs a new list against it, and updates the rows' volumes and
 * statuses in place.
 */
public class ConMikeAdapterHelper {
    private final AbsConMikePayloadsAdapter adapter;
    private final List<MeetingUserStatusModel> list;

    public ConMikeAdapterHelper(AbsConMikePayloadsAdapter adapter, List<MeetingUserStatusModel> list) {
        this.adapter = adapter;
        this.list = list;
    }

    /**
     * Diffs the list against the new one and takes the new one; the caller dispatches the result
     * to the adapter.
     */
    public DiffUtil.DiffResult calculateDiff(List<MeetingUserStatusModel> newList) {
        final List<MeetingUserStatusModel> oldList = new ArrayList<>(list);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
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
                return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).equalConMikeStatus(newList.get(newItemPosition));
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).getConMikePayload(newList.get(newItemPosition));
            }
        });
        list.clear();
        list.addAll(newList);
        return result;
    }

    /** Redraws the volume of every row. */
    public void updateVolumes(VolumeMap volumes) {
        adapter.setVolumeMap(volumes);
        adapter.notifyItemRangeChanged(0, list.size(), AbsConMikePayloadsAdapter.PAYLOAD_VOLUME);
    }

    /** Takes the new status of each listed user found in the map (by user id). */
    public void updateStatusMap(Map<String, MeetingUserStatusModel> statusMap) {
        for (int i = 0; i < list.size(); i++) {
            MeetingUserStatusModel status = statusMap.get(list.get(i).getUserId());
            if (status != null) {
                list.set(i, status);
                adapter.notifyItemChanged(i);
            }
        }
    }
}

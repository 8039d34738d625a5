/*
 * Gives DiffUtil the sizes and per-position comparisons of an old and a new member list. The
 * constructor copies both lists into new ArrayLists, so changes to the caller's lists cannot shift
 * positions while the diff runs.
 */
package com.zennoria.meeting.call.ui.transfer;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares two pages of the transfer list: the same member is the same user id; a row changes
 * when the member's name or avatar does.
 */
public class TransferDiffCallback extends DiffUtil.Callback {
    private final List<MeetingUserStatusModel> oldList;
    private final List<MeetingUserStatusModel> newList;

    public TransferDiffCallback(List<MeetingUserStatusModel> oldList, List<MeetingUserStatusModel> newList) {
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
        // Identity is decided by the model's own equals, not by a field comparison. Pairs judged
        // the same then go on to areContentsTheSame.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MeetingUserStatusModel oldItem = oldList.get(oldItemPosition);
        MeetingUserStatusModel newItem = newList.get(newItemPosition);
        // TextUtils.equals counts two nulls as equal, so a member with no name in both lists is
        // unchanged. A change in any other field does not mark the row as changed.
        return TextUtils.equals(oldItem.getPersonName(), newItem.getPersonName())
                && TextUtils.equals(oldItem.getPersonAvatar(), newItem.getPersonAvatar());
    }
}

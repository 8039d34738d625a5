/*
 * Tells DiffUtil how to match the video guest grid's old and new user lists. Rows are matched by
 * user id, and a matched row is rebound only when one of its shown fields changed.
 */
package com.zennoria.meeting.call.ui.main.video;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.List;

/**
 * Diffs the video guest grid: rows are the same user by user id, and unchanged while the name,
 * avatar, stream and audio/video/mic/calling state stay the same.
 */
public class GuestDiffCallback extends DiffUtil.Callback {
    private final List<MeetingUserStatusModel> oldList;
    private final List<MeetingUserStatusModel> newList;

    public GuestDiffCallback(List<MeetingUserStatusModel> oldList, List<MeetingUserStatusModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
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
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return TextUtils.equals(oldList.get(oldPosition).getUserId(), newList.get(newPosition).getUserId());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Called only for pairs that areItemsTheSame matched.
        MeetingUserStatusModel o = oldList.get(oldPosition);
        MeetingUserStatusModel n = newList.get(newPosition);
        // Any field listed here that differs gives a rebind. For example, a guest whose isHadVideo
        // goes from true to false is redrawn. A field not listed, such as isApplyMike, changes
        // nothing on screen.
        return TextUtils.equals(o.getPersonName(), n.getPersonName())
                && TextUtils.equals(o.getPersonAvatar(), n.getPersonAvatar())
                && TextUtils.equals(o.getUid(), n.getUid())
                && o.isHadAudio() == n.isHadAudio()
                && o.isHadVideo() == n.isHadVideo()
                && o.isConMike() == n.isConMike()
                && o.isCalling() == n.isCalling();
    }
}

/*
 * Diffs the audio list, whose rows are stub, con-mike, guest or hand-up models, over copied
 * snapshots of both lists. Identity uses equals. Content and payload are chosen by checking that
 * both rows have the same runtime type, then calling the matching comparison or payload method on
 * their MeetingUserStatusModel. Mismatched or unhandled row types count as changed and get a
 * generic Bundle payload.
 */
package com.zennoria.meeting.call.ui.main.audio;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.ui.main.audio.data.AudioAdapterModel;
import com.zennoria.meeting.call.ui.main.audio.data.AudioConMikeModel;
import com.zennoria.meeting.call.ui.main.audio.data.AudioGuestModel;
import com.zennoria.meeting.call.ui.main.audio.data.AudioHandUpModel;
import com.zennoria.meeting.call.ui.main.audio.data.AudioStubModel;

import java.util.ArrayList;
import java.util.List;

public class AudioDiffCallback extends DiffUtil.Callback {

    private List<AudioAdapterModel> oldList;
    private List<AudioAdapterModel> newList;

    public AudioDiffCallback(List<AudioAdapterModel> oldList, List<AudioAdapterModel> newList) {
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
        final AudioAdapterModel oldItem = oldList.get(oldItemPosition);
        final AudioAdapterModel newItem = newList.get(newItemPosition);
        // equals is applied across subclasses, so whether a row can turn from one type into
        // another depends on each model's equals.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final AudioAdapterModel oldItem = oldList.get(oldItemPosition);
        final AudioAdapterModel newItem = newList.get(newItemPosition);
        // Two stub rows always have equal content, so a matched stub is never rebound.
        if (oldItem instanceof AudioStubModel && newItem instanceof AudioStubModel) {
            return true;
        } else if (oldItem instanceof AudioConMikeModel && newItem instanceof AudioConMikeModel) {
            AudioConMikeModel oldConMikeItem = ((AudioConMikeModel) oldItem);
            AudioConMikeModel newConMikeItem = ((AudioConMikeModel) newItem);
            return oldConMikeItem.getMeetingUserStatusModel().equalConMikeStatus(newConMikeItem.getMeetingUserStatusModel());
        } else if (oldItem instanceof AudioGuestModel && newItem instanceof AudioGuestModel) {
            AudioGuestModel oldGuestItem = ((AudioGuestModel) oldItem);
            AudioGuestModel newGuestItem = ((AudioGuestModel) newItem);
            return oldGuestItem.getMeetingUserStatusModel().equalGuestStatus(newGuestItem.getMeetingUserStatusModel());
        } else if (oldItem instanceof AudioHandUpModel && newItem instanceof AudioHandUpModel) {
            AudioHandUpModel oldHandUpItem = ((AudioHandUpModel) oldItem);
            AudioHandUpModel newHandUpItem = ((AudioHandUpModel) newItem);
            return oldHandUpItem.getMeetingUserStatusModel().equalHandUpStatus(newHandUpItem.getMeetingUserStatusModel());
        }
        // Reached when the two types differ or the type has no branch above, so DiffUtil treats
        // the row as changed.
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Stub pairs never reach this method, because DiffUtil asks for a payload only after
        // areContentsTheSame returns false.
        final AudioAdapterModel oldItem = oldList.get(oldItemPosition);
        final AudioAdapterModel newItem = newList.get(newItemPosition);
        if (oldItem instanceof AudioConMikeModel && newItem instanceof AudioConMikeModel) {
            AudioConMikeModel oldConMikeItem = ((AudioConMikeModel) oldItem);
            AudioConMikeModel newConMikeItem = ((AudioConMikeModel) newItem);
            return oldConMikeItem.getMeetingUserStatusModel().getConMikePayload(newConMikeItem.getMeetingUserStatusModel());
        } else if (oldItem instanceof AudioGuestModel && newItem instanceof AudioGuestModel) {
            AudioGuestModel oldGuestItem = ((AudioGuestModel) oldItem);
            AudioGuestModel newGuestItem = ((AudioGuestModel) newItem);
            return oldGuestItem.getMeetingUserStatusModel().getGuestPayload(newGuestItem.getMeetingUserStatusModel());
        } else if (oldItem instanceof AudioHandUpModel && newItem instanceof AudioHandUpModel) {
            AudioHandUpModel oldHandUpItem = ((AudioHandUpModel) oldItem);
            AudioHandUpModel newHandUpItem = ((AudioHandUpModel) newItem);
            return oldHandUpItem.getMeetingUserStatusModel().getHandUpPayload(newHandUpItem.getMeetingUserStatusModel());
        }
        // Any other pairing gets a Bundle carrying only a PAYLOAD_TYPE entry, so the adapter still
        // receives a non-null payload.
        final Bundle diff = new Bundle();
        diff.putString("PAYLOAD_TYPE","");
        return diff;
    }
}

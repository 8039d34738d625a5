package com.zennoria.meeting.call.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvonex.livedata.ThreadMutableLiveData;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.model.ShareSelection;

/**
 * The landscape share view's top bar: its rotate button turns the share on screen back to portrait
 * at the given page, as the portrait control's rotate turned it to landscape.
 */
public final class ShareLandTopControl {
    private ShareLandTopControl() {
    }

    public static void attach(MeetingViewModel viewModel, ViewGroup shareView, int index) {
        View bar = LayoutInflater.from(shareView.getContext()).inflate(R.layout.meeting_vs_share_land_top, shareView, false);
        shareView.addView(bar);
        bar.findViewById(R.id.meeting_vs_share_land_top_rotate).setOnClickListener(v -> {
            ThreadMutableLiveData<ShareSelection> data = viewModel.getLiveDataModel().getScreenData();
            if (data.getValue() != null) data.setValue(data.getValue().toggleOrientation().setIndex(index));
        });
    }
}

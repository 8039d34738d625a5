package com.zennoria.meeting.call.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.main.VolumeMap;
import com.zennoria.meeting.call.ui.widget.SmallMeetingVolumeView;
import com.zennoria.meeting.call.ui.widget.VideoViewContainer;

import java.util.List;

/**
 * A row per user on the mic: the user's video while the camera is on, else the avatar, and the
 * mic volume. Subclasses name the row's views. A "VOLUME" payload redraws only the volume.
 */
public abstract class AbsConMikePayloadsAdapter extends CommonPayloadsAdapter<MeetingUserStatusModel> {
    public static final String PAYLOAD_VOLUME = "VOLUME";

    private VolumeMap volumeMap = new VolumeMap();
    private int mode;

    public AbsConMikePayloadsAdapter(Context context, int layoutId, List<MeetingUserStatusModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MeetingUserStatusModel t, int position) {
        VideoViewContainer videoContainer = (VideoViewContainer) holder.getView(getVvcViewId());
        ImageView avatar = (ImageView) holder.getView(getAvatarViewId());
        if (t.isShowVideoView()) {
            avatar.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // The surface is rebuilt only when the row shows another user's stream.
            if (!TextUtils.equals(t.getUid(), (String) videoContainer.getTag())) {
                MeetingManager.getInstance().getMeetingSdk()
                        .setupVideo(videoContainer.createSurfaceView(true), t.getUid(), false);
                videoContainer.setTag(t.getUid());
            }
        } else {
            videoContainer.close();
            videoContainer.setTag(null);
            videoContainer.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            loadAvatar(avatar, t.getPersonAvatar());
        }
        holder.setVisible(getDebugViewId(), false);
        if (getOptionalViewId() != 0) {
            holder.setVisible(getOptionalViewId(), mode != 0);
        }
        updateVolume(holder, t);
    }

    @Override
    protected void convert(ViewHolder holder, MeetingUserStatusModel t, int position, List<Object> payloads) {
        if (payloads.size() == 1 && PAYLOAD_VOLUME.equals(payloads.get(0))) {
            updateVolume(holder, t);
        } else {
            convert(holder, t, position);
        }
    }

    private void updateVolume(ViewHolder holder, MeetingUserStatusModel t) {
        ((SmallMeetingVolumeView) holder.getView(getMvvViewId())).updateMicState(t, true, volumeMap);
    }

    /** The volumes to show; the rows are redrawn by the caller. */
    public void setVolumeMap(VolumeMap volumeMap) {
        this.volumeMap = volumeMap;
    }

    /** The con-mike mode: 0 is the plain list, other modes show each row's optional view. */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    protected abstract void loadAvatar(ImageView ivAvatar, String imgUrl);

    protected abstract int getVvcViewId();

    protected abstract int getAvatarViewId();

    protected abstract int getDebugViewId();

    protected abstract int getMvvViewId();

    /** 0 when the row has no optional view. */
    protected abstract int getOptionalViewId();
}

/*
 * Shows the main live video for the user picked by the main-screen data, or that user's avatar
 * when the camera is off, and shows volume and subtitles for the same user. currentUid links these
 * parts. updateUserVideo sets it, and updateVolume and updateSubtitle use it to drop data for
 * anyone else, so those two rely on main-screen data having arrived. The video container's tag
 * records which uid its surface is bound to, so a surface is rebuilt only when the shown user
 * changes.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import com.melvenix.android.image.ImageLoader
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingFraLivePortraitSurfaceBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.model.LiveMainScreenData
import com.zennoria.meeting.call.ui.main.BindingFragment
import com.zennoria.meeting.sdk.basis.SubtitleInfo

/**
@desc : 显示surface
 */
class LivePortraitSurfaceFragment : BindingFragment<MeetingFraLivePortraitSurfaceBinding>() {
    companion object Factory {
        fun create(): LivePortraitSurfaceFragment {
            return LivePortraitSurfaceFragment()
        }
    }

    /**
     * 当前正在显示的用户ID
     */
    private var currentUid: String = ""

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MeetingFraLivePortraitSurfaceBinding {
        return MeetingFraLivePortraitSurfaceBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        val viewModel = MeetingViewModel.get(activity)
        // A tap anywhere on the surface goes to the view model's main-screen handler.
        ViewUtils.setOnClick(contentView) {
            onSurfaceClicked(viewModel)
        }
        viewModel.getMeetingLiveData().getLiveMainScreenLiveData().observe(viewLifecycleOwner, Observer { live ->
            updateUserVideo(viewModel, live!!)
        })
        viewModel.getMeetingLiveData().getUidVolumeData().subscribe(this) { uidAndVolume ->
            updateVolume(uidAndVolume!!)
        }
        viewModel.getMeetingLiveData().getSubtitleSwitchLiveData().subscribe(this) { haveSubtitle ->
            setSubtitleVisible(haveSubtitle!!)
        }
        viewModel.getMeetingLiveData().getSubtitleLiveData().subscribe(this) { map ->
            updateSubtitle(map!!)
        }
    }

    private fun onSurfaceClicked(viewModel: MeetingViewModel) {
        viewModel.onMainScreenClick()
    }

    /**
     * 更新SurfaceView显示
     */
    private fun updateUserVideo(viewModel: MeetingViewModel, live: LiveMainScreenData) {
        // Set even when the camera is off, so volume and subtitles follow the user shown as an
        // avatar.
        currentUid = live.uid
        if (live.cameraStatus == 0) {
            // Clearing the tag along with the surface means a later camera-on value for the same
            // uid fails the tag check below and binds a fresh surface.
            this.binding.videoContainer.close()
            this.binding.videoContainer.setTag(null)
            this.binding.avatar.visibility = View.VISIBLE
            ImageLoader.loadImage(context, viewModel.getAvatarUrl(live.userId), MeetingResourceIds.DrawableRes.meeting_rect_avatar, this.binding.avatar)
            return
        }
        this.binding.avatar.visibility = View.GONE
        // Same uid with the camera on keeps the existing surface; switching from user A to B
        // closes A's surface, tags B and binds a new one.
        if (this.binding.videoContainer.tag != live.uid) {
            this.binding.videoContainer.close()
            this.binding.videoContainer.setTag(live.uid)
            val manager = MeetingManager.getInstance()
            // The new surface is bound with that uid's render mode and with whether the manager
            // currently has this uid.
            manager.getMeetingSdk().setupVideoWithMode(
                    this.binding.videoContainer.createSurfaceView(false),
                    live.uid,
                    viewModel.getRenderMode(live.uid),
                    MeetingManager.getInstance().hasUser(live.uid)
            )
        }
    }

    private fun updateVolume(userIDAndVolume: Pair<String, Int>) {
        // 音量对应的uid与当前显示用户一致时才更新
        if (MeetingManager.getInstance().hasUser(userIDAndVolume.first)
                && TextUtils.equals(currentUid, userIDAndVolume.first)) {
            MeetingManager.getInstance().getMeetingSdk().updateUidVolume(
                    currentUid, userIDAndVolume.second!!
            )
        }
    }

    /**
     * 设置字幕开启或关闭
     */
    private fun setSubtitleVisible(haveSubtitle: Boolean) {
        // The view named debug holds the subtitle text in this layout.
        this.binding.debug
                .visibility = if (haveSubtitle) View.VISIBLE else View.GONE
    }

    /**
     * 更新界面显示的字幕
     */
    private fun updateSubtitle(mapSubtitle: Map<String, SubtitleInfo>) {
        // Updates that arrive while subtitles are hidden are ignored, so after turning them on the
        // text stays stale until the next map arrives.
        if (this.binding.debug.visibility == View.VISIBLE) {
            // The map is keyed by the id that getUserId returns for the uid, not by the uid
            // itself; if the map has no entry, the previous text stays.
            val subtitleInfo = mapSubtitle[MeetingManager.getInstance().getUserId(currentUid)]
            if (subtitleInfo != null) {
                this.binding.debug.text = subtitleInfo.getText()
            }
        }
    }
}

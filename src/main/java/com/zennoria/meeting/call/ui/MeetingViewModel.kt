package com.zennoria.meeting.call.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.networksdk.network.Response
import com.galvonex.vm.AndroidLifecycleViewModel
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingDestroyCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.MeetingState
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModelAdapter
import com.zennoria.meeting.call.ui.main.VolumeMap
import com.zennoria.meeting.call.ui.model.DialogConfig
import com.zennoria.meeting.call.ui.model.ShareSelection
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The running meeting as its screen and fragments see it: the room (MeetingCtoModel), this
 * device's microphone and speaker, the connection and its duration, and the screen-level events
 * (finish, error, toast, loading, dialogs) the activity acts on. One instance per MeetingActivity.
 */
class MeetingViewModel(application: Application) : AndroidLifecycleViewModel(application) {

    private var meetingCtoModel: MeetingCtoModel? = null
    private var create = false
    private var resume = false
    private var connected = false
    private var softKeyboardHeight = 0
    private var ticker: Disposable? = null

    private var commenting = false
    private var frontCamera = true

    private val liveDataHolder = LiveDataHolder()
    private val meetingLiveData = MeetingLiveData()
    private val statusHolder = StatusHolder()
    private val roomInfo = RoomInfo()
    private val socialViewModelAdapter = SocialViewModelAdapter { getMeetingCtoModel().roomId }
    private val attendeeActionViewModelAdapter = AttendeeActionViewModelAdapter({ getMeetingCtoModel().roomId })

    /** What the meeting's top bar and comment box show. */
    val meetingState = MeetingStateHolder()

    /** Likes sent to the room. */
    val likeHelper = LikeHelper()

    /** The room's model, as the top bar reads it. */
    val meetingInfo: MeetingCtoModel get() = getMeetingCtoModel()

    /** The meeting's title: the one set for it, else its name. */
    val title: String get() = getMeetingCtoModel().let { it.title ?: it.meetingName ?: "" }

    /** Screen-level events the activity observes. */
    class LiveDataHolder {
        private val finish = ThreadMutableLiveData<Boolean>()
        private val error = ThreadMutableLiveData<String>()
        private val toast = ThreadMutableLiveData<String>()
        private val delayLoading = ThreadMutableLiveData<Boolean>()
        private val dialogType = ThreadMutableLiveData<Int>()
        private val callingState = ThreadMutableLiveData<Int>()
        private val dismissConnectedDialog = ThreadMutableLiveData<Boolean>()
        private val dialog = ThreadMutableLiveData<DialogConfig>()
        private val showType = ThreadMutableLiveData<ShareSelection>()

        fun getFinishLiveData() = finish
        fun getErrorLiveData() = error
        fun getToastLiveData() = toast
        fun getDelayLoadingLiveData() = delayLoading
        fun getDialogTypeLiveData() = dialogType
        fun getCallingStateLiveData() = callingState
        fun getDismissConnectedDialogLiveData() = dismissConnectedDialog
        /** A message dialog to show. */
        fun getDialogLiveData() = dialog
        /** What fills the screen: the meeting itself, a shared file or a shared screen. */
        fun getShowTypeLiveData() = showType
    }

    /**
     * The meeting's users as the screens show them: the list, a single user's update, the
     * volumes by user (volumeMap) and a single stream's volume (uid to level).
     */
    class MeetingLiveData {
        private val userStatusModels = ThreadMutableLiveData<List<MeetingUserStatusModel>>()
        private val userStatus = ThreadMutableLiveData<MeetingUserStatusModel>()
        private val volumeMap = ThreadMutableLiveData<VolumeMap>()
        private val uidVolume = ThreadMutableLiveData<androidx.core.util.Pair<String, Int>>()
        private val subtitle = ThreadMutableLiveData<Map<String, com.zennoria.meeting.sdk.basis.SubtitleInfo>>()

        fun getUserStatusModelsLiveData() = userStatusModels
        fun getUserStatusData() = userStatus
        fun getVolumeMapData() = volumeMap
        fun getUidVolumeData() = uidVolume
        /** The recognised speech, by user id. */
        fun getSubtitleLiveData() = subtitle
    }

    /** This device's call state: mic (1 on), speaker (1 speaker, 2 earpiece, 0 headset). */
    class StatusHolder {
        private val callStatusChanged = ThreadMutableLiveData<Boolean>()
        private val userStatus = ThreadMutableLiveData<MeetingUserStatusModel>()
        private val micStatus = ThreadMutableLiveData<Int>()
        private val speakerStatus = ThreadMutableLiveData<Int>()
        private val durationText = ThreadMutableLiveData<String>()

        fun callStatusChangedData() = callStatusChanged
        fun userStatusData() = userStatus
        fun micStatusData() = micStatus
        fun speakerStatusData() = speakerStatus
        fun durationTextData() = durationText
    }

    /**
     * cameraOpenedData: this device's camera is on; hostNameData: the host's name; durationData:
     * the running time (the same data as the status holder's); commentMuteState: 1 all muted,
     * 2 this user muted, else free to comment.
     */
    inner class MeetingStateHolder {
        val cameraOpenedData = ThreadMutableLiveData<Boolean>()
        val hostNameData = ThreadMutableLiveData<String>()
        val durationData: ThreadMutableLiveData<String> get() = statusHolder.durationTextData()
        val commentMuteState = ThreadMutableLiveData<Int>()
    }

    inner class LikeHelper {
        fun sendLike() {
            val model = meetingCtoModel ?: return
            MeetingRoomApi.sendLike(model.roomId, object : Response.Callback<CommentCtoModel>() {
                override fun onSuccess(result: CommentCtoModel?) {}
            })
        }
    }

    /** The room as this device entered it. */
    inner class RoomInfo {
        fun isCreator(): Boolean = create
    }

    fun getLiveDataHolder(): LiveDataHolder = liveDataHolder

    fun getSocialViewModelAdapter(): SocialViewModelAdapter = socialViewModelAdapter

    fun getAttendeeActionViewModelAdapter(): AttendeeActionViewModelAdapter = attendeeActionViewModelAdapter

    fun getMeetingLiveData(): MeetingLiveData = meetingLiveData

    /** How a uid's video is drawn: 1, the whole picture fitted into its view. */
    fun getRenderMode(uid: String?): Int = 1

    fun statusHolder(): StatusHolder = statusHolder

    fun roomInfo(): RoomInfo = roomInfo

    fun getMeetingCtoModel(): MeetingCtoModel = meetingCtoModel!!

    fun isAudioMeeting(): Boolean = getMeetingCtoModel().isAudioMeeting

    fun isConnected(): Boolean = connected

    private fun init(isCreate: Boolean, isResume: Boolean, model: MeetingCtoModel) {
        create = isCreate
        resume = isResume
        meetingCtoModel = model
        MeetingManager.getInstance().setMeetingCtoModel(model)
    }

    /**
     * Permissions granted: the meeting goes live on this device with the microphone on and the
     * speaker out loud; a resumed meeting keeps its running time.
     */
    fun start() {
        connected = true
        if (!resume || MeetingManager.getInstance().durationText().isEmpty()) {
            MeetingManager.getInstance().setStartTime(System.currentTimeMillis())
        }
        if (statusHolder.micStatusData().value == null) statusHolder.micStatusData().value = 1
        if (statusHolder.speakerStatusData().value == null) statusHolder.speakerStatusData().value = 1
        statusHolder.callStatusChangedData().value = true
        meetingState.cameraOpenedData.value = getMeetingCtoModel().isContainVideo
        ticker?.dispose()
        ticker = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { statusHolder.durationTextData().value = MeetingManager.getInstance().durationText() }
    }

    /** Host-led mode: only those the host lets speak may (audio meetings). */
    fun isHostMode(): Boolean = getMeetingCtoModel().isHostMode

    /** Changes the meeting's speaking mode on the server (2 host-led, 1 free); the model follows. */
    fun setHostMode(hostMode: Boolean) {
        val model = meetingCtoModel ?: return
        val mode = if (hostMode) 2 else 1
        MeetingRoomApi.changeMode(model.roomId, mode, object : Response.Callback<String>() {
            override fun onSuccess(result: String?) {
                model.isHostMode = hostMode
                MeetingState.getInstance().mode = mode
            }

            override fun onFailure(error: com.galvonex.networksdk.exception.NetworkException) {
                liveDataHolder.getToastLiveData().value = error.errorMessage
            }
        })
    }

    /** The comment box was tapped: the user is writing a comment. */
    fun startComment() {
        commenting = true
    }

    /** Turns between the front and the back camera. */
    fun switchCamera() {
        if (meetingState.cameraOpenedData.value != true) return
        frontCamera = !frontCamera
    }

    /** The meeting keeps running in the background while its screen goes away. */
    fun suspendMeeting(activity: FragmentActivity) {
        minimize(activity)
    }

    /** A long press on the title copies the meeting's title and room id. */
    fun handleTitleLongClick() {
        val model = meetingCtoModel ?: return
        val clipboard = getApplication<Application>().getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("meeting", "$title ${model.roomId}"))
        liveDataHolder.getToastLiveData().value =
            getApplication<Application>().getString(com.zennoria.meeting.call.R.string.meeting_toast_copied)
    }

    /** Permissions denied: the meeting is left and the screen closes. */
    fun close() {
        exit(false)
        liveDataHolder.getFinishLiveData().value = true
    }

    fun switchMic() {
        statusHolder.micStatusData().value = if (statusHolder.micStatusData().value == 1) 0 else 1
    }

    /** Toggles speaker and earpiece; with a headset (0) there is nothing to switch. */
    fun switchSpeaker() {
        val status = statusHolder.speakerStatusData().value ?: 1
        if (status == 0) return
        statusHolder.speakerStatusData().value = if (status == 1) 2 else 1
    }

    /** The hang-up button: leaves the meeting and closes the screen. */
    fun handOff() {
        exit(false)
        liveDataHolder.getFinishLiveData().value = true
    }

    /** The meeting keeps running; its screen goes to the background. */
    fun minimize(activity: Activity?) {
        activity?.moveTaskToBack(true)
    }

    /** Leaves the meeting on this device: "Exit" on the reconnect overlay. */
    fun exitMeeting() {
        exit(false)
    }

    /** Joins the room again after the connection was lost. */
    fun rejoinMeeting() {
        val model = meetingCtoModel ?: return
        liveDataHolder.getCallingStateLiveData().value = 1
        MeetingRoomApi.rejoinMeeting(model.roomId, false, statusHolder.micStatusData().value == 1,
            object : Response.Callback<com.zennoria.meeting.call.request.ReJoinCtoModel>() {
                override fun onSuccess(result: com.zennoria.meeting.call.request.ReJoinCtoModel?) {
                    liveDataHolder.getCallingStateLiveData().value = 0
                }

                override fun onFailure(error: com.galvonex.networksdk.exception.NetworkException) {
                    liveDataHolder.getCallingStateLiveData().value = 2
                }
            })
    }

    /**
     * Leaves the meeting: with destroy the room is ended for everyone, else only this user quits.
     * The manager's meeting is dropped either way.
     */
    fun exit(destroy: Boolean) {
        ticker?.dispose()
        ticker = null
        val model = meetingCtoModel ?: return
        if (connected) {
            if (destroy) {
                MeetingRoomApi.destroyMeeting(model.roomId, null, object : Response.Callback<MeetingDestroyCtoModel>() {
                    override fun onSuccess(result: MeetingDestroyCtoModel?) {}
                })
            } else {
                MeetingRoomApi.quitMeeting(model.roomId, object : Response.Callback<String>() {
                    override fun onSuccess(result: String?) {}
                })
            }
        }
        connected = false
        MeetingManager.getInstance().destroy()
    }

    /** Back leaves the meeting: the host may end it for everyone (7), others leave it (6). */
    fun onBackPressed(activity: Activity) {
        if (meetingCtoModel?.isPhoneMeeting == true) {
            minimize(activity)
            return
        }
        liveDataHolder.getDialogTypeLiveData().value = if (MeetingManager.getInstance().isHost) 7 else 6
    }

    /** "Open microphone" on the invite and overtime dialogs. */
    fun openDevice() {
        statusHolder.micStatusData().value = 1
        liveDataHolder.getDismissConnectedDialogLiveData().value = true
    }

    fun setSoftKeyboardHeight(height: Int) {
        softKeyboardHeight = height
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onCleared() {
        ticker?.dispose()
        super.onCleared()
    }

    companion object {
        @JvmStatic
        fun get(activity: Activity?): MeetingViewModel =
            obtain(activity as FragmentActivity, MeetingViewModel::class.java)

        @JvmStatic
        fun get(activity: FragmentActivity, isCreate: Boolean, isResume: Boolean, model: MeetingCtoModel): MeetingViewModel =
            get(activity).also { it.init(isCreate, isResume, model) }
    }
}

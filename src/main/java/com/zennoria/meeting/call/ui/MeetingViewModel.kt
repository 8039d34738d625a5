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
import com.zennoria.meeting.call.ui.model.LiveMainScreenData
import com.zennoria.meeting.call.ui.model.ShareSelection
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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
    private val userRequests = CompositeDisposable()
    private val oneShotRequests = CompositeDisposable()

    private var commenting = false
    private var frontCamera = true

    private val liveDataHolder = LiveDataHolder()
    private val meetingLiveData = MeetingLiveData()
    private val statusHolder = StatusHolder()
    private val roomInfo = RoomInfo()
    private val socialViewModelAdapter = SocialViewModelAdapter { getMeetingCtoModel().roomId }
    private val attendeeActionViewModelAdapter = AttendeeActionViewModelAdapter({ getMeetingCtoModel().roomId })
        .apply { onChanged = { loadUsers() } }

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

        private val shareSelection = ThreadMutableLiveData<ShareSelection>()
        private val liveEstablish = ThreadMutableLiveData<Boolean>()
        private val keyBoard = ThreadMutableLiveData<androidx.core.util.Pair<Int, Int>>()
        private val liveMainScreen = ThreadMutableLiveData<LiveMainScreenData>()
        private val subtitleSwitch = ThreadMutableLiveData<Boolean>()

        /** What is shared now and how it shows (portrait or landscape, page). */
        fun getShareSelectionLiveData() = shareSelection

        /** True while a live stream is being set up (before it starts), false once it runs. */
        fun getLiveEstablishLiveData() = liveEstablish

        /** The soft keyboard's height and the height before it (0: hidden). */
        fun getKeyBoardLiveData() = keyBoard

        /** The user the live stream's main screen shows. */
        fun getLiveMainScreenLiveData() = liveMainScreen

        /** Whether subtitles are shown. */
        fun getSubtitleSwitchLiveData() = subtitleSwitch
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

    /** A file share started: the share selection shows its current page, the live top bar its name. */
    private val shareListener = object {
        @com.squareup.otto.Subscribe
        fun onShareChanged(event: com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator.ShareChangedEvent) {
            val file = event.file ?: return
            val speaker = MeetingState.getInstance().speakerState
            speaker.setShare(file.id, file.shareUserId, speaker.currentIndex)
            liveDataModel.getShareNameData().setValueSafely(file.fileName)
            meetingLiveData.getShareSelectionLiveData().setValueSafely(
                ShareSelection(true, file).setIndex(speaker.currentIndex))
        }
    }

    /** What fills the screen follows what is shared. */
    private val showShare = androidx.lifecycle.Observer<ShareSelection> { liveDataHolder.getShowTypeLiveData().setValueSafely(it) }

    /**
     * The microphone or camera turned on or off: the media engine follows, and the room hears it
     * for this user's stream (once the members name its uid).
     */
    private val devicesChanged = androidx.lifecycle.Observer<Any> {
        val mic = statusHolder.micStatusData().value == 1
        val camera = meetingState.cameraOpenedData.value == true
        MeetingManager.getInstance().getMeetingSdk().enableLocalAudio(mic)
        MeetingManager.getInstance().getMeetingSdk().enableLocalVideo(camera)
        val uid = userStatus(MeetingManager.getInstance().getSelfUserId()).getUid()
        if (connected && uid != null) {
            MeetingRoomApi.updateDeviceState(getMeetingCtoModel().roomId, uid, camera, mic, object : Response.Callback<String>() {
                override fun onSuccess(result: String?) {}
            })
        }
    }

    init {
        com.melvenix.android.util.BusHelper.register(shareListener)
        meetingLiveData.getShareSelectionLiveData().observeForever(showShare)
        statusHolder.micStatusData().observeForever(devicesChanged)
        meetingState.cameraOpenedData.observeForever(devicesChanged)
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
        MeetingManager.getInstance().addListener(transferListener)
    }

    /**
     * The host left, handing the meeting over (the server took the quit): the screen closes. A
     * title saved on this device shows in the live top bar.
     */
    private val transferListener = object : com.zennoria.meeting.call.helper.MeetingListener.MeetingListenerAdapter() {
        override fun onFinishByTransfer() {
            connected = false
            exit(false)
            liveDataHolder.getFinishLiveData().setValueSafely(true)
        }

        override fun onTitleChanged(title: String) {
            liveDataModel.getTitleData().setValueSafely(title)
        }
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
        // The screen (showType follows the selection) shows the screen a member shares in the
        // room, else the meeting's own main fragment.
        val screen = getMeetingCtoModel().shareScreen
        meetingLiveData.getShareSelectionLiveData().setValueSafely(if (screen != null) ShareSelection(true, screen) else ShareSelection())
        if (getMeetingCtoModel().isLiveMeeting()) {
            // The creator of a new live stream sets it up first; others watch it at once.
            meetingLiveData.getLiveEstablishLiveData().setValueSafely(create && !resume)
        }
        loadUsers()
        if (getMeetingCtoModel().isPhoneMeeting && create && !resume) {
            // The caller waits for the one called, whose name shows meanwhile.
            MeetingManager.getInstance().setCalling(true)
            oneShotRequests.add(MeetingRoomApi.getUnjoinUsers(getMeetingCtoModel().roomId, null, 0, 1).subscribe(
                { it.list.firstOrNull()?.let { callee -> statusHolder.userStatusData().setValueSafely(callee) } }, { }))
        }
    }

    /** The room's joined members from the server, and for a live stream those on the mic. */
    private fun loadUsers() {
        val model = getMeetingCtoModel()
        userRequests.clear()
        userRequests.add(MeetingRoomApi.getJoinUsers(model.roomId, null).subscribe({
            meetingLiveData.getUserStatusModelsLiveData().setValueSafely(it.list)
            // The member sharing the screen shown is its viewer state; the live top bar shows their name.
            val screenUid = meetingLiveData.getShareSelectionLiveData().value?.screenModel?.uid
            it.list.firstOrNull { user -> screenUid != null && user.uid == screenUid }?.let { sharer ->
                MeetingState.getInstance().viewerState.setViewer(sharer.userId, sharer.uid)
                liveDataModel.getShareNameData().setValueSafely(sharer.personName)
            }
            // The one called has joined: the call is no longer waiting.
            if (MeetingManager.getInstance().isCalling() && it.list.any { user -> !user.isMe() }) {
                MeetingManager.getInstance().setCalling(false)
                statusHolder.callStatusChangedData().setValueSafely(true)
            }
        }, { }))
        if (model.isLiveMeeting()) {
            userRequests.add(MeetingRoomApi.getMikeUsersStatus(model.roomId).subscribe({
                liveDataModel.getConMikeUsersData().setValueSafely(it.list)
                // The main screen shows the room's main-screen member, else the first on the mic.
                (it.list.firstOrNull { user -> user.userId == model.mainUserId } ?: it.list.firstOrNull())?.let { main ->
                    meetingLiveData.getLiveMainScreenLiveData().setValueSafely(
                        LiveMainScreenData(main.userId, main.uid ?: "", if (main.isHadVideo) 1 else 0))
                }
            }, { }))
        }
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
        MeetingManager.getInstance().getMeetingSdk().switchCamera()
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

    /** Leaves the meeting on this device and closes its screen: the top bar's exit. */
    fun exitMeeting() {
        exit(false)
        liveDataHolder.getFinishLiveData().value = true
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
        // Its child screens close, as when the host hands the meeting over.
        MeetingManager.getInstance().leave(true).destroy()
        // The call session is free again: a later call rings.
        com.galvonex.meeting.common.session.MeetingCallManager.getInstance().clearCurrentRoom()
    }

    /**
     * Back leaves the meeting: others leave it (6); the host hands it over to leave while others
     * are in the room now (8), else may end it for everyone (7).
     */
    fun onBackPressed(activity: Activity) {
        if (meetingCtoModel?.isPhoneMeeting == true) {
            minimize(activity)
            return
        }
        if (!MeetingManager.getInstance().isHost) {
            liveDataHolder.getDialogTypeLiveData().value = 6
            return
        }
        // The room's members as the server has them now (the last list known if it can't answer).
        val decide = { users: List<MeetingUserStatusModel>? ->
            liveDataHolder.getDialogTypeLiveData().setValueSafely(if (users?.any { !it.isMe() } == true) 8 else 7)
        }
        oneShotRequests.add(MeetingRoomApi.getJoinUsers(getMeetingCtoModel().roomId, null).subscribe(
            { decide(it.list) }, { decide(meetingLiveData.getUserStatusModelsLiveData().value) }))
    }

    /** "Open microphone" on the invite and overtime dialogs. */
    fun openDevice() {
        statusHolder.micStatusData().value = 1
        liveDataHolder.getDismissConnectedDialogLiveData().value = true
    }

    fun setSoftKeyboardHeight(height: Int) {
        val before = softKeyboardHeight
        softKeyboardHeight = height
        meetingLiveData.getKeyBoardLiveData().setValueSafely(androidx.core.util.Pair(height, before))
        liveDataModel.getKeyboardData().setValueSafely(androidx.core.util.Pair(height, commenting))
        if (height == 0) commenting = false
    }

    // The live stream's screens.

    private val liveDataModel = LiveDataModel(meetingLiveData.getShareSelectionLiveData())
    private val liveHelper = LiveHelper()
    private val conMikeState = ConMikeState()
    private val commentHelper = CommentHelper()
    private val screenPager = ScreenPager()

    /** What the live stream's control screen shows. */
    class LiveDataModel(private val screen: ThreadMutableLiveData<ShareSelection>) {
        private val applyStatus = ThreadMutableLiveData<Int>()
        private val titleData = ThreadMutableLiveData<String>()
        private val shareName = ThreadMutableLiveData<String>()
        private val share = ThreadMutableLiveData<com.zennoria.meeting.call.request.ShareCtoModel>()
        private val keyboard = ThreadMutableLiveData<androidx.core.util.Pair<Int, Boolean>>()
        private val controlsVisible = ThreadMutableLiveData<Boolean>()
        private val comments = ThreadMutableLiveData<List<CommentCtoModel>>()
        private val conMikeUsers = ThreadMutableLiveData<List<MeetingUserStatusModel>>()
        private val volume = ThreadMutableLiveData<VolumeMap>()
        private val userStatusMap = ThreadMutableLiveData<Map<String, MeetingUserStatusModel>>()
        private val conMikeMode = ThreadMutableLiveData<Int>()
        private val hostChanged = ThreadMutableLiveData<String>()
        private val attendeePoint = ThreadMutableLiveData<Boolean>()

        /** This user's request for the mic: 3 while it waits, 0 when there is none. */
        fun getApplyStatusData() = applyStatus
        fun getTitleData() = titleData

        /** The share's name: the shared file's, or that of the one sharing the screen. */
        fun getShareNameData() = shareName
        fun getShareData() = share

        /** The keyboard's height and whether it opened for a comment. */
        fun getKeyboardData() = keyboard

        /** Whether the overlay controls show; no value yet counts as shown. */
        fun getControlsVisibleData() = controlsVisible
        fun getCommentsData() = comments

        /** The users on the mic. */
        fun getConMikeUsersData() = conMikeUsers
        fun getVolumeData() = volume

        /** The newest status of users, by user id. */
        fun getUserStatusMapData() = userStatusMap
        fun getConMikeModeData() = conMikeMode

        /** The new host's user id. */
        fun getHostChangedData() = hostChanged

        /** Whether the attendee button shows its dot (someone asks for the mic). */
        fun getAttendeePointData() = attendeePoint

        /** The share selection, the same one the meeting's live data holds. */
        fun getScreenData() = screen
    }

    /** The share's page the screen pager shows. */
    class ScreenPager {
        var currentIndex = 0
    }

    inner class ConMikeState {
        /** This user is on the mic. */
        fun isConnected(): Boolean = liveDataModel.getConMikeUsersData().value?.any { it.isMe() } == true
    }

    inner class LiveHelper {
        /** Ends the share running now (a file or a screen). */
        fun stopShare() {
            val model = meetingCtoModel ?: return
            val callback = object : com.zennoria.meeting.call.request.MeetingRequestCallback() {}
            val selection = meetingLiveData.getShareSelectionLiveData().value
            if (selection?.isFile() == true) {
                MeetingRoomApi.quitShareFile(model.roomId, selection.getFileModel().id, callback)
            } else {
                MeetingRoomApi.quitShareScreen(model.roomId, callback)
            }
            MeetingState.getInstance().speakerState.setShare(null, null, 0)
            MeetingState.getInstance().viewerState.clear()
            meetingLiveData.getShareSelectionLiveData().setValueSafely(ShareSelection())
        }

        /** This user leaves the mic. */
        fun disconnect() {
            val model = meetingCtoModel ?: return
            val self = MeetingManager.getInstance().getSelfUserId()
            MeetingRoomApi.kickConnectMike(model.roomId, self,
                object : com.zennoria.meeting.call.request.MeetingRequestCallback() {
                    override fun onSuccess(result: com.zennoria.meeting.call.request.MeetingStateBean?) {
                        val users = liveDataModel.getConMikeUsersData().value ?: return
                        liveDataModel.getConMikeUsersData().setValueSafely(users.filter { !it.isMe() })
                        liveDataModel.getApplyStatusData().setValueSafely(0)
                    }
                })
        }
    }

    inner class CommentHelper {
        /** Sends the comment to the room; the room's answer (with the sender it names) joins the comment list. */
        fun sendComment(content: String) {
            val model = meetingCtoModel ?: return
            MeetingRoomApi.sendMessage(model.roomId, content, object : Response.Callback<CommentCtoModel>() {
                override fun onSuccess(result: CommentCtoModel?) {
                    if (result == null) return
                    val list = liveDataModel.getCommentsData().value ?: emptyList()
                    liveDataModel.getCommentsData().setValueSafely(list + result)
                }

                override fun onFailure(error: com.galvonex.networksdk.exception.NetworkException) {
                    liveDataHolder.getToastLiveData().setValueSafely(error.errorMessage)
                }
            })
        }

        /** The button beside the comment box sends a like. */
        fun handleExtraAction() {
            likeHelper.sendLike()
        }
    }

    fun getLiveDataModel(): LiveDataModel = liveDataModel

    fun getLiveHelper(): LiveHelper = liveHelper

    fun getConMikeState(): ConMikeState = conMikeState

    fun getMyStatus(): ConMikeState = conMikeState

    fun getCommentHelper(): CommentHelper = commentHelper

    fun getScreenPager(): ScreenPager = screenPager

    fun isHost(): Boolean = MeetingManager.getInstance().isHost

    /** Shows or hides the overlay controls. */
    fun toggleControls() {
        val data = liveDataModel.getControlsVisibleData()
        data.setValueSafely(data.value == false)
    }

    /** A tap on the live stream's main screen shows or hides the controls. */
    fun onMainScreenClick() {
        toggleControls()
    }

    /** Asks for the mic, or withdraws the request while it waits (status 3). */
    fun toggleMikeApply() {
        val model = meetingCtoModel ?: return
        val status = liveDataModel.getApplyStatusData()
        val cancel = status.value == 3
        val callback = object : Response.Callback<String>() {
            override fun onSuccess(result: String?) {
                status.setValueSafely(if (cancel) 0 else 3)
                loadUsers()
            }

            override fun onFailure(error: com.galvonex.networksdk.exception.NetworkException) {
                liveDataHolder.getToastLiveData().setValueSafely(error.errorMessage)
            }
        }
        if (cancel) MeetingRoomApi.cancelApplyMike(model.roomId, callback)
        else MeetingRoomApi.applyMike(model.roomId, callback)
    }

    /** The newest known status of the user (from the meeting's user list), else the one given. */
    fun getMeetingUserStatusModel(model: MeetingUserStatusModel): MeetingUserStatusModel =
        meetingLiveData.getUserStatusModelsLiveData().value?.firstOrNull { it == model } ?: model

    private fun userStatus(userId: String?) = getMeetingUserStatusModel(MeetingUserStatusModel.generate(userId, null))

    /** The avatar of a user in the meeting's user list. */
    fun getAvatarUrl(userId: String?): String? = userStatus(userId).getPersonAvatar()

    /**
     * Starts the set-up live stream with the typed title (the meeting's own when empty) and the
     * microphone on or off; once the room answers, the control screen replaces the set-up one.
     */
    fun startLive(title: String, audioOn: Boolean) {
        val model = meetingCtoModel ?: return
        statusHolder.micStatusData().setValueSafely(if (audioOn) 1 else 0)
        MeetingRoomApi.establishMeetingWithTitle(model.roomId, title.ifEmpty { null }, false, null,
            object : Response.Callback<com.zennoria.meeting.call.request.JoinCtoModel>() {
                override fun onSuccess(result: com.zennoria.meeting.call.request.JoinCtoModel?) {
                    model.title = title.ifEmpty { this@MeetingViewModel.title }
                    liveDataModel.getTitleData().setValueSafely(this@MeetingViewModel.title)
                    meetingLiveData.getLiveEstablishLiveData().setValueSafely(false)
                }

                override fun onFailure(error: com.galvonex.networksdk.exception.NetworkException) {
                    liveDataHolder.getToastLiveData().setValueSafely(error.errorMessage)
                }
            })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onCleared() {
        com.melvenix.android.util.BusHelper.unregister(shareListener)
        meetingLiveData.getShareSelectionLiveData().removeObserver(showShare)
        statusHolder.micStatusData().removeObserver(devicesChanged)
        MeetingManager.getInstance().removeListener(transferListener)
        meetingState.cameraOpenedData.removeObserver(devicesChanged)
        ticker?.dispose()
        userRequests.dispose()
        oneShotRequests.dispose()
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

/*
 * Runs the in-meeting screen, which is entered through the companion's intents; their extras pick
 * one of two start paths. With a Calling extra, a phone-calling view model drives the screen until
 * it sends a call model, and that model then builds the MeetingViewModel. Without it, the model
 * comes from MeetingManager when Resume is set and from the Model extra when it is not. Either
 * path then runs setupMeeting, which binds the room and the views, observes the view model's
 * LiveData and asks for permissions, whose result starts or closes the view model. From then on
 * the observers finish the screen, show dialogs and swap fragments into the one main container.
 * viewModel is null until one of the paths sets it, so the many `!!` uses only hold after that
 * point.
 */
package com.zennoria.meeting.call.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melvenix.android.helper.StringFormat
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.melvenix.android.ui.StatusBarUtils
import com.melvenix.android.util.LoadingHelper
import com.melvenix.android.util.ResUtils
import com.dornemex.xuntong.lightapp.runtime.sa.model.SoftKeyboardHelper
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.room.MeetingHostProvider
import com.galvonex.meeting.common.permission.PermissionRequest2
import com.galvonex.meeting.common.session.MeetingToast
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.FullScreenHelper
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingActMainBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.notification.NotificationHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionAdapter
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionHelper
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModelAdapter
import com.zennoria.meeting.call.ui.main.audio.AudioNormalFragment
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment
import com.zennoria.meeting.call.ui.main.phone.PhoneCallingViewModel
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment
import com.zennoria.meeting.call.ui.social.SocialDialogs
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl

class MeetingActivity : MelveNixFragmentActivity(), MeetingHostProvider, AttendeeActionAdapter.ActionListener,
        SocialViewModelAdapter.Get {

    companion object {
        private val TAG = MeetingActivity::class.java.simpleName

        /**
         * 重新进入会议
         */
        @JvmStatic
        fun resume(context: Context) {
            context.startActivity(getResumeIntent(context))
        }

        /**
         * Builds the re-entry intent: Resume true makes initViewModel read the model from
         * MeetingManager instead of the Model extra, and Create false is passed on as isCreate.
         */
        @JvmStatic
        fun getResumeIntent(context: Context?): Intent {
            return Intent(context, MeetingActivity::class.java).also { intent ->
                intent.putExtra("Create", false)
                intent.putExtra("Resume", true)
                // The meeting's screen still open comes back to the front instead of a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // `null !is Activity` is true, so a null context also gets NEW_TASK, like any
                // non-Activity context that has no task to start into.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * 正常进入会议
         */
        @JvmStatic
        fun start(context: Context, create: Boolean, meetingModel: MeetingCtoModel?) {
            // Resume false makes initViewModel read the Model extra, and Create reaches
            // MeetingViewModel.get as isCreate.
            Intent(context, MeetingActivity::class.java).also { intent ->
                intent.putExtra("Model", meetingModel)
                intent.putExtra("Create", create)
                intent.putExtra("Resume", false)
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * This intent is only built and returned, never started here, and it gets no task flags;
         * its Calling extra sends onCreate down handleCallingIntent.
         */
        @JvmStatic
        fun getCallingIntent(context: Context?, callMeetingCalling: CallMeetingCallingImpl?): Intent {
            return Intent(context, MeetingActivity::class.java).also { intent ->
                intent.putExtra("Create", false)
                intent.putExtra("Resume", false)
                intent.putExtra("Calling", callMeetingCalling)
            }
        }
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so the views exist
     * before any observer touches them.
     */
    private val binding: MeetingActMainBinding by lazy { MeetingActMainBinding.inflate(layoutInflater) }

    /**
     * The setter is private, so MeetingPermissionCallback and other classes in the module can only
     * read this; it stays null until initViewModel or the calling path's call model sets it.
     */
    internal var viewModel: MeetingViewModel? = null
        private set
    /**
     * Same value as TAG; only the delayed-loading log uses it.
     */
    private val tag: String = MeetingActivity::class.java.simpleName

    /**
     * Attached only for models that contain apply business, but it receives every configuration
     * change either way.
     */
    private val applyController = ApplyController()

    /**
     * Created on first use, in requestPermissions or onResume; its callback turns the result into
     * viewModel.start() or viewModel.close().
     */
    private val permissionRequest: PermissionRequest2 by lazy {
        PermissionRequest2(this).also {
            it.setCallback(MeetingPermissionCallback(this))
        }
    }
    /**
     * The margin is chosen once, on the first toast. If viewModel is still null then, as on the
     * calling path before a call model arrives, `null == false` is false and the phone margin is
     * kept for the life of the activity.
     */
    private val toastHelper: MeetingToast by lazy {
        MeetingToast(
                this,
                if (viewModel?.getMeetingCtoModel()?.isPhoneMeeting() == false) R.dimen.meeting_toast_margin_bottom
                else R.dimen.meeting_toast_margin_bottom_phone
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The transparent full-screen status bar is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setFullScreenBar(this)
            StatusBarUtils.setStatusBarColor(this, android.R.color.transparent, false)
        }

        // 消除通知
        NotificationHelper.getInstance().dismiss()
        // Only intents from getCallingIntent carry this extra.
        if (intent.hasExtra("Calling")) {
            handleCallingIntent()
        } else {
            handleMeetingIntent()
        }
    }

    private fun handleCallingIntent() {
        window.navigationBarColor =
                ContextCompat.getColor(this, R.color.fcu3_70)
        // The extra is read back as the serialized CallMeetingCallingImpl that getCallingIntent
        // stored.
        val callMeetingCalling = intent.getSerializableExtra("Calling")!! as CallMeetingCallingImpl
        Logger.d(TAG, "onCreate: callMeetingCalling")
        val callingViewModel = PhoneCallingViewModel.getInstance(this)
        callingViewModel.setCalling(callMeetingCalling)
        // While the call is still being placed, the calling view model alone can close the screen
        // or show toasts.
        callingViewModel.finishData().observe(this, Observer {
            finish()
        })
        callingViewModel.toastData().observe(this) {
            toastHelper.show(it)
        }
        // The first call model ends the calling phase. The three calling observers are removed
        // first, so later emissions neither finish the screen nor toast. Only then is the meeting
        // view model built (not create, not resume) and set up. setupMeeting(true) skips the phone
        // fragment because PhoneNormalFragment is already showing, and endedData is set only after
        // setup has finished.
        callingViewModel.callModelData.observe(this) {
            callingViewModel.finishData().removeObservers(this)
            callingViewModel.toastData().removeObservers(this)
            callingViewModel.callModelData.removeObservers(this)
            viewModel = MeetingViewModel.get(this, false, false, it)
            setupMeeting(true)
            callingViewModel.endedData.value = true
        }
        // The calling fragment is shown at once in portrait, before any meeting view model exists.
        replaceFragment(PhoneNormalFragment.createFragmentWithCalling(true), true)
    }

    private fun handleMeetingIntent() {
        // initViewModel returns false only when no model could be found, and the screen then
        // closes without any setup.
        if (initViewModel()) {
            setupMeeting(false)
        } else {
            finish()
        }
    }

    /**
     * The order matters: initView and bindLiveData dereference viewModel, and requestPermissions
     * comes last because a granted result calls viewModel.start().
     */
    private fun setupMeeting(isCalling: Boolean) {
        // The room this screen shows: a next meeting finishes it through the room.
        com.galvonex.meeting.common.session.MeetingCallManager.getInstance().currentRoom?.bindActivity(this)
        initView()
        bindLiveData()
        requestPermissions()
        // The screen stays on for as long as this window shows the meeting.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Order decides ties: a meeting that is both audio and live gets the audio colour.
            // createMainFragment checks in the same order.
            val navigationId = when {
                viewModel!!.isAudioMeeting() -> R.color.meeting_audio_bottom_navigation
                viewModel!!.getMeetingCtoModel().isLiveMeeting() -> R.color.meeting_live_bottom_navigation
                viewModel!!.getMeetingCtoModel().isPhoneMeeting() -> R.color.fcu3_70
                else -> R.color.meeting_video_bottom_navigation
            }
            window.navigationBarColor = ContextCompat.getColor(this, navigationId)
        }
        // The calling path has already placed PhoneNormalFragment, so only the normal path adds it
        // here.
        if (!isCalling && viewModel!!.getMeetingCtoModel().isPhoneMeeting()) {
            replaceFragment(PhoneNormalFragment.createFragment(), true)
        }
    }

    private fun initView() {
        ViewUtils.setOnClickListener(binding.callingLayout) { }
        // The view model is told to exit before the screen closes.
        ViewUtils.setOnClickListener(binding.exitButton) {
            viewModel!!.exitMeeting()
            finish()
        }
        // Whether this button can be pressed is set by the calling-state observer; only state 2
        // enables it.
        ViewUtils.setOnClickListener(binding.rejoinButton) {
            viewModel!!.rejoinMeeting()
        }

        // The apply views are attached only when the model contains apply business; otherwise the
        // stub stays as it is.
        if (viewModel!!.getMeetingCtoModel().containApplyBiz()) {
            applyController.attach(
                    this,
                    binding.applyStub,
                    this,
                    viewModel
            )
        }

        if (viewModel!!.getMeetingCtoModel().isLiveMeeting()) {
            // Only live meetings track the keyboard. The view model gets the open height, and 0
            // when the keyboard closes.
            SoftKeyboardHelper.getInstance().register(findViewById(android.R.id.content), object : SoftKeyboardHelper.OnSoftKeyboardListener {
                override fun onSoftKeyboardChanged() {}

                override fun onSoftKeyboardOpened(height: Int) {
                    viewModel!!.setSoftKeyboardHeight(height)
                }

                override fun onSoftKeyboardClosed() {
                    viewModel!!.setSoftKeyboardHeight(0)
                }
            }, true)
        }
    }

    private fun bindLiveData() {
        // Inside this block `return` leaves bindLiveData itself, so everything after the phone
        // check is skipped for phone meetings.
        viewModel!!.let {
            it.getLiveDataHolder().getFinishLiveData().observe(this) {
                finish()
            }
            it.getLiveDataHolder().getErrorLiveData().observe(this) { title ->
                showErrorDialog(title)
            }
            // true shows the loading, and a false value dismisses whatever loading is up.
            it.getLiveDataHolder()?.getToastLiveData()?.observeValue(this) { text ->
                toastHelper.show(text)
            }
            // observeChanges is used here, unlike observeValue for the toast.
            it.getLiveDataHolder()?.getDelayLoadingLiveData()?.observeChanges(this) { show ->
                Logger.d(tag, "delayLoadingLiveData : $show ")
                if (show) {
                    LoadingHelper.getInstance().showLoading(this, null)
                } else {
                    LoadingHelper.getInstance().dismissLoading()
                }
            }
            // Phone meetings stop here and only observe finish, error, toast and loading. Dialogs,
            // show type, dialog type, calling state, the connected-dialog dismissal, social
            // dialogs and attendee actions are never bound for them.
            if (it.getMeetingCtoModel().isPhoneMeeting()) {
                return
            }
            // Builds a single-button dialog from the bean; back is disabled unless the bean is
            // dismissable.
            it.getLiveDataHolder().getDialogLiveData().observe(this) { dialogBean ->
                MeetingDialogFragment.Builder()
                        .setTitle(dialogBean.title)
                        .setTip(dialogBean.msg)
                        .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                        .setSure(dialogBean.subtitle)
                        .setOnSureClickListener { dialog ->
                            if (dialogBean.isHighlighted) {
                                // Only highlighted dialogs leave. Otherwise sure just
                                // closes the dialog.
                                viewModel?.exit(false)
                                finish()
                            }
                        }
                        .setDisableBack(!dialogBean.isDismissable)
                        .create()
                        .show(supportFragmentManager, MeetingDialogFragment.TAG)
            }
            // In a live meeting a portrait show type keeps the current
            // LivePortraitContainerFragment if one is already in the main container, instead of
            // re-creating it. Otherwise none maps to the meeting's main fragment, while file and
            // screen sharing get their own fragments. Any other bean is ignored. The bean's
            // isPortrait also sets the orientation: isNone with isPortrait false, for example,
            // turns the screen to landscape.
            it.getLiveDataHolder().getShowTypeLiveData().observe(this) { showTypeBean ->
                if (viewModel!!.getMeetingCtoModel().isLiveMeeting() && showTypeBean.isPortrait) {
                    if (supportFragmentManager.findFragmentByTag("MAIN_FRAGMENT_TAG") !is LivePortraitContainerFragment) {
                        replaceFragment(LivePortraitContainerFragment.create(), true)
                    }
                    return@observe
                }
                val fragment = when {
                    showTypeBean.isNone -> createMainFragment()
                    showTypeBean.isFile -> ShareFileFragment.create(
                            showTypeBean.fileModel,
                            showTypeBean.index,
                            showTypeBean.isPortrait
                    )
                    showTypeBean.isScreen -> ShareScreenFragment.create(
                            showTypeBean.screenModel,
                            showTypeBean.isPortrait
                    )
                    else -> return@observe
                }
                replaceFragment(fragment, showTypeBean.isPortrait)
            }
            // Each integer emitted picks one dialog; values outside 1 to 8 show nothing.
            it.getLiveDataHolder().getDialogTypeLiveData().observe(this, object : ThreadMutableLiveData.EntityObserver<Int>() {
                override fun onEntityChanged(type: Int) {
                    when (type) {
                        1 -> {
                            HostOutDialogFragment.newInstance().show(
                                    supportFragmentManager,
                                    "HostOutDialogFragment"
                            )
                        }

                        2 -> {
                            // Codes 2 and 3 use the tag DIALOG_CONNECTED_TAG so that the dismiss
                            // observer below can close them. The tip inserts the audio string for
                            // audio meetings and the live string for all others, and the right
                            // button opens the device.
                            MeetingDialogFragment.Builder()
                                    .setTitle(R.string.meeting_dialog_agree_overtime_title)
                                    .setTip(
                                            ResUtils.formatWithResIds(
                                                    R.string.meeting_dialog_agree_overtime_msg, intArrayOf(
                                                    if (viewModel!!.isAudioMeeting())
                                                        R.string.meeting_dialog_open_device_for_audio
                                                    else
                                                        R.string.meeting_dialog_open_device_for_live
                                            ))
                                    )
                                    .setLeft(R.string.meeting_dialog_invite_left)
                                    .setRight(R.string.meeting_dialog_open_mike)
                                    .setOnRightClickListener { dialog ->
                                        viewModel!!.openDevice()
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            "DIALOG_CONNECTED_TAG"
                                    )
                        }

                        3 -> {
                            MeetingDialogFragment.Builder()
                                    .setTitle(R.string.meeting_dialog_invite_title)
                                    .setTip(
                                            ResUtils.formatWithResIds(
                                                    R.string.meeting_dialog_invite_msg, intArrayOf(
                                                    if (viewModel!!.isAudioMeeting())
                                                        R.string.meeting_dialog_open_device_for_audio
                                                    else
                                                        R.string.meeting_dialog_open_device_for_live
                                            ))
                                    )
                                    .setLeft(R.string.meeting_dialog_invite_left)
                                    .setRight(R.string.meeting_dialog_open_mike)
                                    .setOnRightClickListener { dialog ->
                                        viewModel!!.openDevice()
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            "DIALOG_CONNECTED_TAG"
                                    )
                        }

                        4 -> {
                            // Codes 4 and 7 build the same dialog, which calls exit(true) and then
                            // finishes.
                            MeetingDialogFragment.Builder()
                                    .setTitle(R.string.meeting_dialog_destroy_msg)
                                    .setOnRightClickListener { dialog ->
                                        viewModel?.exit(true)
                                        finish()
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            MeetingDialogFragment.TAG
                                    )
                        }

                        5 -> {
                            MeetingDialogFragment.Builder()
                                    .setTitle(R.string.meeting_dialog_auto_relate_error_title)
                                    .setTip(R.string.meeting_dialog_auto_relate_error_msg)
                                    .setLeft(R.string.meeting_dialog_auto_relate_error_left)
                                    .setRight(R.string.meeting_dialog_auto_relate_error_right)
                                    .setOnRightClickListener { dialog ->
                                        viewModel!!.getSocialViewModelAdapter().retryAutoRelate(this@MeetingActivity)
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            MeetingDialogFragment.TAG
                                    )
                        }

                        6 -> {
                            // The title is formatted with the meeting name, and confirming calls
                            // exit(false) rather than exit(true) before finishing.
                            MeetingDialogFragment.Builder()
                                    .setTitle(
                                            ResUtils.formatString(
                                                    R.string.meeting_dialog_leave_msg,
                                                    viewModel!!.getMeetingCtoModel().meetingName
                                            )
                                    )
                                    .setOnRightClickListener { dialog ->
                                        viewModel?.exit(false)
                                        finish()
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            MeetingDialogFragment.TAG
                                    )
                        }

                        7 -> {
                            // 结束会议
                            MeetingDialogFragment.Builder()
                                    .setTitle(R.string.meeting_dialog_destroy_msg)
                                    .setOnRightClickListener { dialog ->
                                        viewModel?.exit(true)
                                        finish()
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            MeetingDialogFragment.TAG
                                    )
                        }

                        8 -> {
                            // 离开会议（主持人离开需要转让）
                            MeetingDialogFragment.Builder()
                                    .setTitle(R.string.meeting_dialog_quit_title)
                                    .setTip(R.string.meeting_dialog_quit_msg)
                                    .setRight(R.string.meeting_dialog_quit_ok)
                                    .setOnRightClickListener { dialog ->
                                        // 打开转让界面
                                        TransferHostActivity.start(this@MeetingActivity, true)
                                    }
                                    .create()
                                    .show(
                                            supportFragmentManager,
                                            MeetingDialogFragment.TAG
                                    )
                        }
                    }
                }
            })
            // State 2 shows the calling layout with rejoin fully opaque and enabled, state 1 shows
            // it with rejoin at half alpha and disabled, and state 0 hides it. Any other value
            // leaves the layout as it was.
            it.getLiveDataHolder().getCallingStateLiveData().observe(this, object : ThreadMutableLiveData.EntityObserver<Int>() {
                override fun onEntityChanged(type: Int) {
                    when (type) {
                        2 -> {
                            binding.callingLayout.visibility = View.VISIBLE
                            binding.rejoinButton.alpha = 1f
                            binding.rejoinButton.isEnabled = true
                        }

                        1 -> {
                            binding.callingLayout.visibility = View.VISIBLE
                            binding.rejoinButton.alpha = .5f
                            binding.rejoinButton.isEnabled = false
                        }

                        0 -> {
                            binding.callingLayout.visibility = View.GONE
                        }
                    }
                }
            })
            it.getLiveDataHolder().getDismissConnectedDialogLiveData().observe(this, object : ThreadMutableLiveData.EntityObserver<Boolean>() {
                // The Boolean value is ignored: any emission closes a dialog under
                // DIALOG_CONNECTED_TAG, as shown for codes 2 and 3, if one is present.
                override fun onEntityChanged(entity: Boolean) {
                    // A fragment found under the tag that is not a MeetingDialogFragment is left
                    // alone.
                    supportFragmentManager.findFragmentByTag(
                            "DIALOG_CONNECTED_TAG"
                    )?.let {
                        if (it is MeetingDialogFragment) {
                            // State loss is allowed because this emission can arrive after the
                            // activity state is saved.
                            it.dismissAllowingStateLoss()
                        }
                    }
                }
            })

            // Social dialogs and attendee actions are driven by the view model's adapters, just as
            // the interface methods below expose them.
            SocialDialogs.observeDialogs(this, it.getSocialViewModelAdapter())
            AttendeeActionHelper.attach(this, it.getAttendeeActionViewModelAdapter())
        }
    }

    /**
     * Back is disabled, so the only way out is sure, which exits with false and closes the screen.
     */
    private fun showErrorDialog(title: String) {
        MeetingDialogFragment.Builder()
                .setTitle(title)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .setSure(R.string.meeting_dialog_i_known)
                .setOnSureClickListener { dialog ->
                    viewModel?.exit(false)
                    finish()
                }
                .setDisableBack(true)
                .create()
                .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    /**
     * Both accessors have to be called after viewModel is set; `!!` throws if it is still null.
     */
    override fun getAttendeeActionViewModelAdapter(): AttendeeActionViewModelAdapter =
            viewModel!!.getAttendeeActionViewModelAdapter()

    override fun getSocialViewModelAdapter(): SocialViewModelAdapter = viewModel!!.getSocialViewModelAdapter()

    private fun initViewModel(): Boolean {
        // The default is true, so an intent without a Resume extra reads its model from
        // MeetingManager.
        val isResume = intent.getBooleanExtra("Resume", true)
        // A null model from MeetingManager reaches the run block, which destroys the manager and
        // reports failure. On the non-resume path, a missing Model extra throws at `!!` instead.
        val meetingModel = if (isResume) {
            MeetingManager.getInstance().getMeetingCtoModel()
        } else {
            intent.getSerializableExtra("Model")!! as MeetingCtoModel
        } ?: run {
            MeetingManager.getInstance().destroy()
            return false
        }

        return initViewModel(isResume, meetingModel)
    }

    /**
     * This overload always returns true; only the lookup above can fail.
     */
    private fun initViewModel(isResume: Boolean, meetingModel: MeetingCtoModel): Boolean {
        // Defaults to false, so only start() with create true passes isCreate true.
        val isCreate = intent.getBooleanExtra("Create", false)
        viewModel = MeetingViewModel.get(
                this,
                isCreate,
                isResume,
                meetingModel
        )
        return true
    }

    /**
     * Video meetings ask for RECORD_AUDIO and CAMERA, and all others ask only for RECORD_AUDIO.
     * The tip uses the matching format string filled with the meeting name.
     */
    private fun requestPermissions() {
        val isVideo = viewModel!!.getMeetingCtoModel().isContainVideo
        val hintText = when {
            isVideo -> StringFormat.format(
                    R.string.meeting_format_permission_tip_video,
                    viewModel?.getMeetingCtoModel()?.meetingName
            )
            else -> StringFormat.format(
                    R.string.meeting_format_permission_tip_audio,
                    viewModel?.getMeetingCtoModel()?.meetingName
            )
        }
        val permissionArray = when {
            isVideo -> arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            )
            else -> arrayOf(
                    Manifest.permission.RECORD_AUDIO
            )
        }
        permissionRequest.setTip(hintText)
        permissionRequest.request(*permissionArray)
    }

    /**
     * Decides which fragment the none show type puts in the main container. The checks follow the
     * same order as the navigation colour, so audio wins over live and phone.
     */
    private fun createMainFragment(): Fragment {
        return when {
            viewModel!!.isAudioMeeting() -> AudioNormalFragment.newInstance()
            viewModel!!.getMeetingCtoModel().isLiveMeeting() ->
                LivePortraitContainerFragment.create()
            viewModel!!.getMeetingCtoModel().isPhoneMeeting() -> PhoneNormalFragment.createFragment()
            else -> VideoNormalFragment.createInstance()
        }
    }

    /**
     * Results are passed on after super, so fragments and the view model both see them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so back never finishes the activity by itself; the view model decides
     * what happens.
     */
    override fun onBackPressed() {
        viewModel?.onBackPressed(this)
    }

    override fun onResume() {
        super.onResume()
        // This also creates the permission request if requestPermissions has not run yet.
        permissionRequest.onResume()
        MeetingManager.getInstance().onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        MeetingManager.getInstance().onActivityPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(TAG, "onConfigurationChanged: ")
        viewModel?.onConfigurationChanged(newConfig)
        // The view model handles the new configuration first, then the apply controller.
        applyController.onConfigurationChanged(newConfig)
    }

    /**
     * Every screen fragment goes into the single container under "MAIN_FRAGMENT_TAG"; the
     * show-type observer looks up that tag to find the current one.
     */
    private fun replaceFragment(fragment: Fragment, isPortrait: Boolean) {
        Logger.d(TAG, "replaceFragment: ${fragment.javaClass.name}")
        if (isPortrait) {
            // Window flags change only when the orientation actually changes. Portrait clears full
            // screen, while landscape adds it and hides the system bars through FullScreenHelper.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                FullScreenHelper(this).enterFullScreen()
            }
        }
        // State loss is allowed because LiveData and calling callbacks can replace fragments after
        // onSaveInstanceState, where a plain commit would throw.
        supportFragmentManager.beginTransaction()
                .replace(R.id.meeting_act_main_fra, fragment, "MAIN_FRAGMENT_TAG")
                .commitAllowingStateLoss()

    }
}

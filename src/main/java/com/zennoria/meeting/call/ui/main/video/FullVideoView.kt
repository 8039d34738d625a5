/*
 * Shows one participant full-screen, growing their video surface or avatar out of a small
 * on-screen tile, and lets the user drag it away to shrink it back into a drop target. attach must
 * run before show: it stores the parent view that is shown, hidden and faded, installs the drag
 * handler on it and subscribes to the view model's live data. show records the model and binds
 * video or avatar, then animateShow scales the chosen view from the tile's rectangle to full size
 * while the background and controls fade in. A drag scales and moves that view; on release it is
 * either reset or animated into the listener's drop target, and dismiss then tears everything
 * down. meetingUserStatusModel is the shared state: it is non-null exactly while something is
 * shown, and getTargetAnimView reads it to pick which view to animate.
 */
package com.zennoria.meeting.call.ui.main.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import androidx.lifecycle.LifecycleOwner
import com.galvonex.log.Logger
import com.galvonex.utils.ImageLoader
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingLyFullVideoBinding
import com.zennoria.meeting.call.helper.GuideHelper
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FullVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tag = FullVideoView::class.java.simpleName
    private val binding: MeetingLyFullVideoBinding
    /**
     * Duration in milliseconds of the grow-in animation; the release animation uses 200 ms
     * instead.
     */
    private val animDuration = 300L

    /**
     * The context must be an Activity, because getRealDisplayMetrics casts it. The metrics are
     * read once, on first use, and then kept.
     */
    private val outMetricsLazy = lazy {
        getRealDisplayMetrics(context)
    }

    /**
     * Cached on first access, so later display changes are not picked up.
     */
    private val screenHeightLazy = lazy {
        getOutMetrics().heightPixels
    }

    private val screenWidthLazy = lazy {
        getOutMetrics().widthPixels
    }

    private var parentView: View? = null
    private var viewModel: MeetingViewModel? = null
    private var meetingUserStatusModel: MeetingUserStatusModel? = null
    /**
     * The latest volume map, kept so that show and updateVideoOrAvatar can pass it to the mic
     * indicator.
     */
    private var volumeMap = VolumeMap()

    /**
     * Top of the avatar image in pixels. 0 means not yet known, and getAvatarY then computes a
     * value.
     */
    private var avatarY: Int = 0

    private fun getRealDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    private fun getOutMetrics(): DisplayMetrics {
        return outMetricsLazy.value
    }

    private fun getScreenHeight(): Int {
        return screenHeightLazy.value
    }

    private fun getScreenWidth(): Int {
        return screenWidthLazy.value
    }

    /**
     * Fallback that assumes a square avatar, one screen width tall, centred vertically. Example:
     * 1080x2400 gives (2400-1080)/2 = 660. animateShow overwrites it with the measured y; if that
     * measurement is 0, this fallback is recomputed on the next call.
     */
    private fun getAvatarY(): Int {
        if (avatarY == 0) {
            avatarY = (getScreenHeight() - getScreenWidth()) / 2
        }
        return avatarY
    }

    init {
        // inflate attaches the layout to this view and returns this, which binding then binds to.
        val root = inflate(context, MeetingResourceIds.LayoutRes.meeting_ly_full_video, this)
        binding = MeetingLyFullVideoBinding.bind(root)
    }

    /**
     * Provides the drop target for a release and is told when the view closes.
     */
    var onDragListener: OnDragListener? = null

    fun attach(parentView: View, owner: LifecycleOwner, meetingViewModel: MeetingViewModel) {
        this.parentView = parentView
        this.viewModel = meetingViewModel
        setupTouchListeners()
        observeModel(owner, meetingViewModel)
    }

    private fun observeModel(owner: LifecycleOwner, model: MeetingViewModel) {
        // Reacts only to updates equal to the shown model, as the model's equals defines it. A
        // participant that is no longer isConMike closes the view.
        model.getMeetingLiveData().getUserStatusData().observeData(owner) {
            onUserStatusChanged(it)
        }
        model.getMeetingLiveData().getVolumeMapData().observeValue(owner) {
            onVolumeMapChanged(it)
        }
        model.getMeetingLiveData().getUidVolumeData().observeValue(owner) {
            onUidVolumeChanged(it)
        }
        ViewUtils.onClick(binding.switchImage) {
            switchCamera(model)
        }
    }

    private fun onUserStatusChanged(it: MeetingUserStatusModel) {
        if (meetingUserStatusModel != null && meetingUserStatusModel == it) {
            if (it.isConMike()) {
                // Stores the new instance so later reads see its flags; false switches video and
                // avatar visibility at once.
                meetingUserStatusModel = it
                updateVideoOrAvatar(it, false)
            } else {
                dismiss()
            }
        }
    }

    private fun onVolumeMapChanged(map: VolumeMap) {
        this.volumeMap = map
        // The small volume indicator is refreshed only while a model is shown.
        meetingUserStatusModel?.let {
            binding.smallVolumeView.updateVolumeProgress(it, true, map)
        }
    }

    private fun onUidVolumeChanged(pair: Pair<String, Int>) {
        meetingUserStatusModel?.let { statusModel ->
            if (MeetingManager.getInstance().isSpeaker(pair.first)
                && TextUtils.equals(statusModel.getUid(), pair.first)
            ) {
                MeetingManager.getInstance().getMeetingSdk().updateUidVolume(statusModel.getUid(), pair.second!!)
            }
        }
    }

    private fun switchCamera(model: MeetingViewModel) {
        model.switchCamera()
    }

    private fun setupTouchListeners() {
        // These locals capture the ACTION_DOWN position and are shared by every later event of
        // this listener.
        var downX = 0f
        var downY = 0f
        parentView?.setOnClickListener {
            onRootClick(it)
        }
        parentView?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val upX = event.rawX
                    // Example on 1080x2400: a vertical drag over 600 px or a horizontal drag over
                    // 360 px (integer division) counts as a release; anything less snaps back.
                    val isReleased =
                        abs(event.rawY - downY) > (getScreenHeight() / 4) || abs(upX - downX) > (getScreenWidth() / 3)
                    if (isReleased) {
                        animateRelease()
                    } else {
                        reset(false)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    hideCallTip()
                    hideControls()
                    val moveX = event.rawX - downX
                    val moveY = event.rawY - downY
                    // Example on 1080x2400: moveY=600 gives 1-600/2400 = 0.75 and moveX=108 gives
                    // 0.9. The smaller value, 0.75, scales the view and sets the background alpha.
                    val scaleFromY = 1 - abs(moveY) / getScreenHeight()
                    val scaleFromX = 1 - abs(moveX) / getScreenWidth()
                    val scale = min(scaleFromY, scaleFromX)
                    val targetAnimView = getTargetAnimView()
                    // Centre pivot makes the view shrink around its middle while the translation
                    // follows the finger.
                    targetAnimView.pivotX = (targetAnimView.width / 2).toFloat()
                    targetAnimView.pivotY = (targetAnimView.height / 2).toFloat()
                    targetAnimView.translationX = moveX
                    targetAnimView.translationY = moveY
                    targetAnimView.scaleX = scale
                    targetAnimView.scaleY = scale
                    setBgAlpha(scale)
                }
            }
            // performClick runs for every action, and returning false leaves the event unconsumed.
            v.performClick()
            false
        }
    }

    private fun onRootClick(view: View) {
    }

    private fun hideCallTip() {
        if (binding.dragGroup.visibility == View.VISIBLE) {
            binding.dragGroup.visibility = View.GONE
        }
    }

    /**
     * With no model, or a model without video, the avatar image is used.
     */
    private fun getTargetAnimView(): View {
        return when (meetingUserStatusModel?.isShowVideoView()) {
            true -> binding.videoViewContainer
            else -> binding.avatarImage
        }
    }

    private fun animateRelease() {
        // With a drop target, the view flies into it over 200 ms and dismisses when the animation
        // ends. Otherwise it dismisses immediately.
        meetingUserStatusModel?.let { model ->
            onDragListener?.findDropTarget(model)?.let { view ->
                val targetParams = calcTargetParams(view, !model.isShowVideoView())
                Logger.d("upReadyToRelease", "$targetParams ")
                getTargetAnimView().apply {
                    // Pivot 0 makes the translation place the view's top-left corner at the
                    // target's screen position.
                    pivotX = targetParams.pivotX
                    pivotY = targetParams.pivotY
                    animate().translationX(targetParams.translationX)
                        .translationY(targetParams.translationY)
                        .scaleX(targetParams.scaleX)
                        .scaleY(targetParams.scaleY).setDuration(200L)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                dismiss()
                            }
                        })
                        .start()
                }
                // Skips the immediate dismiss below while the animation is running.
                return
            }
        }

        dismiss()
    }

    private fun hideControls() {
        binding.controlGroup.visibility = View.GONE
        binding.callGroup.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the switch button's layout space.
        binding.switchImage.visibility = View.INVISIBLE
    }

    private fun showControls() {
        binding.controlGroup.visibility = View.VISIBLE
        updateCallingGroup()
        updateSwitchCameraView()
    }

    private fun updateCallingGroup() {
        binding.callGroup.visibility = if (meetingUserStatusModel?.isCalling() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateSwitchCameraView() {
        val model = meetingUserStatusModel
        if (model == null) {
            Logger.d(tag, "updateSwitchCameraView : null")
            binding.switchImage.visibility = View.INVISIBLE
        } else {
            Logger.d(tag, "updateSwitchCameraView : apply")
            binding.switchImage.visibility =
                if (model.isMe() && model.isHadVideo()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Does nothing when no model is shown, so a second call after the view has closed is ignored.
     * reset runs while the model is still set, because getTargetAnimView depends on it. The model is
     * cleared last so the listener receives it.
     */
    private fun dismiss() {
        if (meetingUserStatusModel == null) return
        hideCallTip()
        parentView?.visibility = View.GONE
        reset(true)
        // Closing the surface and clearing the tag makes the next updateVideoOrAvatar bind a fresh
        // surface.
        binding.videoViewContainer.close()
        binding.videoViewContainer.tag = null
        binding.videoViewContainer.visibility = View.INVISIBLE
        binding.avatarImage.visibility = View.INVISIBLE
        binding.controlGroup.visibility = View.GONE
        binding.callGroup.visibility = View.GONE
        binding.switchImage.visibility = View.INVISIBLE
        // Non-null here because of the early return. It is called before the field is cleared, so
        // the listener gets the closing model.
        onDragListener?.onDismiss(meetingUserStatusModel!!)
        meetingUserStatusModel = null
    }

    /**
     * Fades the background, every view referenced by the control group, the switch button and the
     * call group together.
     */
    private fun setBgAndControlAlpha(alpha: Float) {
        parentView?.setBackgroundColor(alphaToHex(alpha))
        binding.controlGroup.referencedIds.forEach { id ->
            val view = findViewById<View>(id)
            view.alpha = alpha
        }
        binding.switchImage.alpha = alpha
        binding.callGroup.alpha = alpha
        setBgAlpha(alpha)
    }

    private fun setBgAlpha(alpha: Float) {
        parentView?.setBackgroundColor(alphaToHex(alpha))
    }

    fun show(model: MeetingUserStatusModel, originalView: View) {
        // The model is set first, because updateSwitchCameraView, updateVideoOrAvatar and
        // getTargetAnimView read it.
        meetingUserStatusModel = model
        parentView?.visibility = View.VISIBLE
        ImageLoader.with(context)
            .load(model.getPersonAvatar())
            .cornerRadius(MeetingResourceIds.DimenRes.meeting_dp_4)
            .placeholder(MeetingResourceIds.DrawableRes.meeting_rect_avatar, true)
            .into(binding.smallAvatar)
        binding.nameText.text = model.getPersonName()
        binding.smallVolumeView.updateMicState(model, true, volumeMap)
        // Alpha 0 is applied before the controls become visible, so they fade in with the
        // animation.
        setBgAndControlAlpha(0f)
        binding.controlGroup.visibility = View.VISIBLE
        updateSwitchCameraView()
        binding.callGroup.visibility = View.GONE
        // init=true leaves visibility to animateShow, which makes only the target view visible.
        updateVideoOrAvatar(model, true)
        val targetAnimView = getTargetAnimView()
        // post waits for layout, so the avatar image's y is measured before animateShow reads it.
        targetAnimView.post {
            animateShow(model, targetAnimView, originalView)
        }
    }

    private fun animateShow(
        model: MeetingUserStatusModel,
        animView: View,
        originalView: View
    ) {
        if (!model.isShowVideoView()) {
            // Records the laid-out avatar top for calcTargetParams.
            avatarY = binding.avatarImage.y.toInt()
        }
        animView.visibility = View.VISIBLE
        // The view starts at the tile's rectangle and animates to identity. Example: a 270x270
        // tile on a 1080x2400 screen gives scale 0.25 for both axes for the avatar. For video,
        // scaleY is 270/2400 = 0.1125.
        val targetParams = calcTargetParams(originalView, !model.isShowVideoView())
        animView.pivotX = targetParams.pivotX
        animView.pivotY = targetParams.pivotY
        animView.scaleX = targetParams.scaleX
        animView.scaleY = targetParams.scaleY
        animView.translationX = targetParams.translationX
        animView.translationY = targetParams.translationY
        animView.animate().scaleX(1f)
            .scaleY(1f)
            .translationX(0f)
            .translationY(0f)
            .setDuration(animDuration).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    showControls()
                    // The drag guide appears once; the flag stops it showing on later opens.
                    if (!GuideHelper.isDragGuideShown()) {
                        binding.dragGroup.visibility = View.VISIBLE
                        GuideHelper.markDragGuideShown()
                    }
                }
            }).start()

        // Each animated value is passed to setBgAndControlAlpha.
        val objectAnimator = ValueAnimator.ofFloat(0f, 1f)
        objectAnimator.addUpdateListener { setBgAndControlAlpha(it.animatedValue as Float) }
        objectAnimator.start()
    }

    private fun updateVideoOrAvatar(model: MeetingUserStatusModel, init: Boolean) {
        val isSpeaker = MeetingManager.getInstance().isSpeaker(model.getUid())
        if (model.isShowVideoView()) {
            // The container is closed unless it is already bound to this uid. A new surface view
            // is then created and bound in either case.
            if (binding.videoViewContainer.tag != null && !TextUtils.equals(
                    model.getUid(),
                    binding.videoViewContainer.tag as String
                )
            ) {
                binding.videoViewContainer.close()
            } else if (binding.videoViewContainer.tag == null) {
                binding.videoViewContainer.close()
            }
            MeetingManager.getInstance().getMeetingSdk()
                .setupVideoWithMode(
                    binding.videoViewContainer.createSurfaceView(true),
                    model.getUid(),
                    viewModel?.getRenderMode(model.getUid()) ?: 1,
                    isSpeaker
                )
            // The tag records which uid the surface belongs to, for the check above and for
            // dismiss.
            binding.videoViewContainer.tag = model.getUid()
            if (!init) {
                binding.avatarImage.visibility = View.INVISIBLE
                binding.videoViewContainer.visibility = View.VISIBLE
            }
        } else {
            // Without video, the SDK binding for this uid is set to a null view before the surface
            // is closed.
            MeetingManager.getInstance().getMeetingSdk().setupVideo(null, model.getUid(), isSpeaker)
            binding.videoViewContainer.close()
            binding.videoViewContainer.tag = null
            if (!init) {
                binding.videoViewContainer.visibility = View.INVISIBLE
                binding.avatarImage.visibility = View.VISIBLE
            }
            ImageLoader.with(context)
                .load(model.getPersonAvatar())
                .resize(getScreenWidth())
                .placeholder(MeetingResourceIds.DrawableRes.meeting_rect_avatar)
                .into(binding.avatarImage)
        }
        binding.smallVolumeView.updateMicState(model, true, volumeMap)
        // Mic state and the call group are refreshed in both branches.
        binding.callGroup.visibility = if (model.isCalling()) View.VISIBLE else View.GONE
    }

    /**
     * release=true is used while closing, so the controls are not shown again.
     */
    private fun reset(release: Boolean) {
        val targetAnimView = getTargetAnimView()
        targetAnimView.translationX = 0f
        targetAnimView.translationY = 0f
        targetAnimView.scaleX = 1f
        targetAnimView.scaleY = 1f
        setBgAlpha(1f)
        if (!release) {
            showControls()
        }
    }

    // Black background color whose alpha is the given value clamped to [0, 1]
    private fun alphaToHex(alpha: Float): Int {
        // Example: 0.5 gives 127, which is "7f" and produces "#7f000000". 0.02 gives 5, which is
        // padded to "#05000000".
        val clamped = max(0f, min(1f, alpha))
        var alphaValue = (clamped * 255).toInt()
        var alphaStr = Integer.toHexString(alphaValue).lowercase(Locale.getDefault())
        alphaStr = "#${if (alphaStr.length < 2) "0" else ""}${alphaStr}000000"
        return Color.parseColor(alphaStr)
    }

    /**
     * Maps the full-size view onto view's on-screen rectangle. For the avatar, the height
     * reference is the screen width (a square image), and the y offset subtracts the avatar's top.
     */
    private fun calcTargetParams(view: View, avatar: Boolean): TargetViewParams {
        val xy = IntArray(2)
        view.getLocationOnScreen(xy)
        val scaleX = view.width / getScreenWidth().toFloat()
        val scaleY =
            view.height / (if (avatar) getScreenWidth() else getScreenHeight()).toFloat()
        return TargetViewParams(
            pivotX = 0f,
            pivotY = 0f,
            scaleX = scaleX,
            scaleY = scaleY,
            translationX = xy[0].toFloat(),
            translationY = xy[1].toFloat() - (if (avatar) getAvatarY() else 0)
        )
    }

    /**
     * Pivot, scale and translation that place the animated view over a tile.
     */
    data class TargetViewParams(
        val pivotX: Float,
        val pivotY: Float,
        val scaleX: Float,
        val scaleY: Float,
        val translationX: Float,
        val translationY: Float
    )

    /**
     * A null drop target makes a release dismiss without animation. onDismiss receives the model
     * that was shown before it is cleared.
     */
    interface OnDragListener {
        fun onDismiss(model: MeetingUserStatusModel)

        fun findDropTarget(model: MeetingUserStatusModel): View?
    }
}

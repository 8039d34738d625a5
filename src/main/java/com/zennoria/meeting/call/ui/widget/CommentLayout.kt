/*
 * Pill-shaped comment bar: a tap on the bar starts a comment and opens the keyboard on a supplied
 * EditText, and a tap on the like avatar sends a like. bind wires both clicks to the
 * MeetingViewModel and watches commentMuteState, swapping the avatar and hint for a muted message
 * while comments are muted. Nothing reacts until bind is called, so the inflated layout's defaults
 * show before that.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.flyco.roundview.RoundRelativeLayout
import com.galvonex.common.util.KeyboardUtil
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingLyCommentBinding
import com.zennoria.meeting.call.ui.MeetingViewModel

class CommentLayout(context: Context, attrs: AttributeSet?) : RoundRelativeLayout(context, attrs) {
    private val commentBinding: MeetingLyCommentBinding

    init {
        // The radius follows half the height, so the rounded ends stay semicircular at whatever
        // height the bar is laid out.
        delegate.setIsRadiusHalfHeight(true)
        delegate.setBackgroundColor(ContextCompat.getColor(context, MeetingResourceIds.ColorRes.fcu3_70))
        commentBinding = MeetingLyCommentBinding.bind(
            inflate(
                context,
                MeetingResourceIds.LayoutRes.meeting_ly_comment,
                this
            )
        )
    }

    /**
     * Each call registers another commentMuteState observer, which LiveData removes once
     * lifecycleOwner is destroyed.
     */
    fun bind(
        meetingViewModel: MeetingViewModel,
        lifecycleOwner: LifecycleOwner,
        editText: EditText
    ) {
        ViewUtils.setOnClick(commentBinding.likeAvatar) { onMuteAllClick(meetingViewModel) }
        ViewUtils.setOnClick(this) { onCommentSend(meetingViewModel, editText) }

        // Value 2 shows meeting_be_muted, 1 shows meeting_be_muted_all, and any other value, null
        // included, restores the avatar and hint; for example 1 then 0 shows the muted-all text,
        // then the normal bar again.
        meetingViewModel.meetingState.commentMuteState.observe(lifecycleOwner) { integer ->
            when (integer) {
                2 -> {
                    commentBinding.likeAvatar.visibility = GONE
                    commentBinding.hintText.visibility = GONE
                    commentBinding.mutedText.visibility = VISIBLE
                    commentBinding.mutedText.setText(MeetingResourceIds.StringRes.meeting_be_muted)
                    // With clickability off, taps on the bar no longer reach the comment-send
                    // handler while the muted text shows.
                    isClickable = false
                }
                1 -> {
                    commentBinding.likeAvatar.visibility = GONE
                    commentBinding.hintText.visibility = GONE
                    commentBinding.mutedText.visibility = VISIBLE
                    commentBinding.mutedText.setText(MeetingResourceIds.StringRes.meeting_be_muted_all)
                    isClickable = false
                }
                else -> {
                    commentBinding.likeAvatar.visibility = VISIBLE
                    commentBinding.hintText.visibility = VISIBLE
                    commentBinding.mutedText.visibility = GONE
                    isClickable = true
                }
            }
        }
    }

    private fun onMuteAllClick(meetingViewModel: MeetingViewModel) {
        meetingViewModel.likeHelper.sendLike()
    }

    private fun onCommentSend(
        meetingViewModel: MeetingViewModel,
        editText: EditText
    ) {
        // Comment mode starts in the view model first, then the soft keyboard is raised on the
        // supplied EditText so typing can begin.
        meetingViewModel.startComment()
        KeyboardUtil.showKeyboard(editText)
    }
}

/*
 * Shows each live comment as one text row, prefixing the sender's name with ": " when the comment
 * has a sender. A tap reports that sender to CommentWidgets.ActionListener.
 */
package com.zennoria.meeting.call.ui.main.live.comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.request.CommentCtoModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.List;

/**
 * The live stream's comments, one row each: "sender: text". Tapping a row reports its sender.
 */
public class CommentAdapter extends CommonAdapter<CommentCtoModel> {
    /**
     * Receives the sender of a tapped row; it is called only for comments that have a sender.
     */
    private final CommentWidgets.ActionListener listener;

    public CommentAdapter(Context context, List<CommentCtoModel> comments, CommentWidgets.ActionListener listener) {
        super(context, R.layout.meeting_item_comment, comments);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, CommentCtoModel comment, int position) {
        MeetingUserStatusModel sender = comment.getMeetingUserStatusModel();
        // A missing message shows as empty text, so a sender's row reads "name: ".
        String text = comment.getMsg() == null ? "" : comment.getMsg();
        // The item layout's root must itself be a TextView.
        TextView row = (TextView) holder.getItemView();
        row.setText(sender == null ? text : sender.getPersonName() + ": " + text);
        // The listener is cleared for a comment without a sender. A recycled row would otherwise
        // still report the sender of the comment it showed before.
        row.setOnClickListener(sender == null ? null : (View v) -> listener.onUserClick(sender));
    }
}

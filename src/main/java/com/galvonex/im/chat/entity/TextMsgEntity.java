package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.MarkBlock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A text message. Its param JSON tells whether it was forwarded (forwardPersonName, forwardSendTime,
 * forwardSendTimestamp, forwardGroupName), what it replies to (replyMsgId, replyRootMsgId,
 * replyPersonId, replyPersonName, replySummary) and its marked ranges (markBlocks).
 */
public class TextMsgEntity extends RecMessageItem {
    public String paramJson;
    /** "left" when the sender is another person (shown on the left). */
    public String direction;
    public String forwardPersonName;
    public String forwardSendTime;
    public long forwardSendTimestamp;
    public String forwardGroupName;
    public String replyMsgId;
    public String replyRootMsgId;
    public String replyPersonId;
    public String replyPersonName;
    public String replySummary;
    public List<MarkBlock> markBlocks;
    /** 0 none, 1 translating, 2 translated, 3 failed, 4 hidden. */
    public int translationState;
    public String translation;

    public TextMsgEntity() {
    }

    /** A synced text message: the message's fields and its param JSON. */
    public TextMsgEntity(JSONObject json) {
        super(json);
        paramJson = json.optString("paramJson", null);
    }

    public void parseParam() {
        JSONObject param;
        try {
            param = paramJson == null ? new JSONObject() : new JSONObject(paramJson);
        } catch (Exception e) {
            param = new JSONObject();
        }
        forwardPersonName = param.optString("forwardPersonName", null);
        forwardSendTime = param.optString("forwardSendTime", null);
        forwardSendTimestamp = param.optLong("forwardSendTimestamp");
        forwardGroupName = param.optString("forwardGroupName", null);
        replyMsgId = param.optString("replyMsgId", null);
        replyRootMsgId = param.optString("replyRootMsgId", replyMsgId);
        replyPersonId = param.optString("replyPersonId", null);
        replyPersonName = param.optString("replyPersonName", null);
        replySummary = param.optString("replySummary", null);
        JSONArray blocks = param.optJSONArray("markBlocks");
        markBlocks = null;
        if (blocks != null) {
            markBlocks = new ArrayList<>();
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.optJSONObject(i);
                markBlocks.add(block == null ? null : new MarkBlock(block));
            }
        }
    }

    public boolean isLeftShow() {
        return "left".equals(direction);
    }

    public boolean isReplyMsg() {
        return replyMsgId != null && !replyMsgId.isEmpty();
    }

    public String getReplyPersonName() {
        return replyPersonName == null ? "" : replyPersonName;
    }

    /** The replied-to message as the reply's header shows it: "name: summary". */
    public String getMsgReplyForShowing() {
        return getReplyPersonName() + ": " + (replySummary == null ? "" : replySummary);
    }
}

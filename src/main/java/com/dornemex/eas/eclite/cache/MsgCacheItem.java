package com.dornemex.eas.eclite.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages of the local cache that are still being sent, by message id.
 */
public class MsgCacheItem {

    /** Send states. */
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;

    private static final Map<String, Integer> sendStates = new ConcurrentHashMap<>();

    public static void setSendState(String msgId, int state) {
        sendStates.put(msgId, state);
    }

    public static int getSendState(String msgId) {
        Integer state = sendStates.get(msgId);
        return state == null ? 0 : state;
    }

    /**
     * Every message left sending (the app was stopped mid-send) is marked failed.
     */
    public static void cancelAllSending() {
        for (Map.Entry<String, Integer> entry : sendStates.entrySet()) {
            if (entry.getValue() == STATE_SENDING) {
                entry.setValue(STATE_FAILED);
            }
        }
    }

    /** Stores the translation state (0 none, 1 translating, 2 done, 3 failed, 4 hidden) of the cached message. */
    public static void updateMsgTranslationState(String groupId, String msgId, int state) {
        com.dornemex.eas.eclite.model.RecMessageItem item = Cache.getMessage(msgId);
        if (item instanceof com.galvonex.im.chat.entity.TextMsgEntity && groupId != null && groupId.equals(item.groupId)) {
            ((com.galvonex.im.chat.entity.TextMsgEntity) item).translationState = state;
        }
    }
}

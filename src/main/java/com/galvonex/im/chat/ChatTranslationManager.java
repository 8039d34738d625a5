/*
 * Holds one shared set of ids for messages being translated, plus one single-thread executor, so
 * translation tasks run one at a time in the order they were submitted.
 */
package com.galvonex.im.chat;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The messages being translated now, and the thread translation work runs on.
 */
public final class ChatTranslationManager {

    private static final ChatTranslationManager INSTANCE = new ChatTranslationManager();
    private final Set<String> translating = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ChatTranslationManager() {
    }

    public static ChatTranslationManager getInstance() {
        return INSTANCE;
    }

    public boolean isTranslating(String msgId) {
        // Checking for null first matters because a concurrent key set cannot be queried with
        // null, so a null id simply counts as not translating.
        return msgId != null && translating.contains(msgId);
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}

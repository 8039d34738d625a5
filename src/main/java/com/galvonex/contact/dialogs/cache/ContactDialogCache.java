/*
 * Holds one shared map of contact cards keyed by person id, which clearCache empties.
 */
package com.galvonex.contact.dialogs.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contact cards shown in dialogs, by person id.
 */
public class ContactDialogCache {

    private static final ContactDialogCache instance = new ContactDialogCache();

    /**
     * This is a ConcurrentHashMap, so clearCache can run alongside use from other threads.
     */
    private final Map<String, Object> cards = new ConcurrentHashMap<>();

    public static ContactDialogCache getInstance() {
        return instance;
    }

    public void clearCache() {
        cards.clear();
    }
}

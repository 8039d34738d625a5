package com.galvonex.contact.sync;

/**
 * Keeps the address book in step with the server; a sync is asked for on entering the app.
 */
public class ContactSyncManager {

    private static final ContactSyncManager instance = new ContactSyncManager();

    private volatile long lastSyncRequest;

    public static ContactSyncManager getInstance() {
        return instance;
    }

    /**
     * Asks for a sync; onDone, if any, runs once it is asked for.
     */
    public void sync(Runnable onDone) {
        lastSyncRequest = System.currentTimeMillis();
        if (onDone != null) {
            onDone.run();
        }
    }
}

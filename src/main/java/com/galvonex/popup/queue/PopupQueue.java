package com.galvonex.popup.queue;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * The popups waiting to show on one activity, shown one at a time.
 */
public final class PopupQueue {

    private static final Map<Activity, PopupQueue> QUEUES = new WeakHashMap<>();

    private final Queue<Runnable> popups = new ArrayDeque<>();

    private PopupQueue() {
    }

    public static synchronized PopupQueue of(Activity activity) {
        PopupQueue queue = QUEUES.get(activity);
        if (queue == null) {
            queue = new PopupQueue();
            QUEUES.put(activity, queue);
        }
        return queue;
    }

    /** Shows the next waiting popup, if any. */
    public void show() {
        Runnable next = popups.poll();
        if (next != null) {
            next.run();
        }
    }
}

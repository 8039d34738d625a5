/*
 * Plays voice messages through AudioController in Robolectric, using a host that records state
 * changes and resets as strings in events and supplies the message list and activity. wav builds a
 * playable mono 16-bit 8 kHz file in memory, so a voice can be put on disk or into the server's
 * file map. One test plays a file already on disk and advances the looper clock through the clip.
 * The other fetches a voice from the LocalServer, and checks that an id the server lacks ends in a
 * reset with no file written.
 */
package com.galvonex.im.chat.adapter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.MessageHelper;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioControllerTest {

    /** A mono 16-bit 8 kHz WAV of the length, a quiet square wave. */
    public static byte[] wav(int millis) {
        // At 8000 samples per second, 600 ms gives 4800 samples, 9600 data bytes and a 9644-byte
        // buffer with the 44-byte header.
        int samples = 8000 * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // A standard little-endian RIFF header: the chunk size is the file length less 8, then PCM
        // format 1, one channel, 8000 Hz, 16000 bytes per second, and 2-byte frames of 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // The sign flips every 10 samples, a 20-sample period, which is 400 Hz at 8 kHz.
            b.putShort((short) ((i / 10) % 2 == 0 ? 2000 : -2000));
        }
        return b.array();
    }

    /**
     * Synchronized so that host callbacks and test reads can share the list across threads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private AudioController controller(Activity activity, List<RecMessageItem> messages) {
        AudioController controller = new AudioController();
        controller.init(new AudioController.AudioControllerHost() {
            public void updateState(int state, String msgId) { events.add("state " + state + " " + msgId); }
            public void updateProgress(int state, long position, long duration, String msgId) {
                // Only progress updates with state 1 are recorded, and they are logged as resets.
                if (state == 1) events.add("reset " + msgId);
            }
            public List<RecMessageItem> getMessages() { return messages; }
            public void registerSensor() { }
            public void notifyDataSetChanged() { }
            public Activity getActivity() { return activity; }
            public String getGroupId() { return "g1"; }
            public String getPublicId() { return null; }
        });
        return controller;
    }

    private static RecMessageItem voice(String msgId) {
        RecMessageItem voice = new RecMessageItem();
        voice.msgId = msgId;
        voice.msgType = 3;
        return voice;
    }

    @Test
    public void playsAnUnreadVoiceMessageToItsEnd() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecMessageItem voice = voice("v1");
            // Writing the WAV where getVoiceFilePath points lets the controller play it locally
            // without a download.
            File file = new File(MessageHelper.getVoiceFilePath("v1"));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(wav(600));
            }
            AudioController controller = controller(activity, Collections.singletonList(voice));

            controller.playVoiceMessage(voice);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.isPlaying());
            assertEquals(600, controller.getDuration());
            // Playing sets the message status to 1 and caches the message under its id.
            assertEquals(1, voice.status);
            assertEquals(voice, Cache.getMessage("v1"));

            // idleFor advances the main looper clock by 300 ms, and the playback position moves
            // with it; a further 400 ms passes the 600 ms end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(controller.getCurrentPosition() >= 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertFalse(controller.isPlaying());
            assertEquals("reset v1", events.get(events.size() - 1));
            // state 4 appears somewhere in the events, but the last event must be the reset after
            // completion.
            assertTrue(events.contains("state 4 v1"));
            controller.release();
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (the download runs on other threads). */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesAVoiceNotYetHereFromTheServerAndResetsWhenItHasNone() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            @SuppressWarnings("unchecked")
            java.util.Map<String, byte[]> files = (java.util.Map<String, byte[]>) server.state()
                    .computeIfAbsent("im.files", k -> new java.util.concurrent.ConcurrentHashMap<String, byte[]>());
            // Served under its message id; v2 is not on disk, so the controller has to fetch it
            // first.
            files.put("v2", wav(400));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AudioController controller = controller(activity, new ArrayList<>());

            controller.playVoiceMessage(voice("v2"));
            idleUntil(controller::isPlaying);
            assertTrue(controller.isPlaying());
            assertEquals(400, controller.getDuration());
            assertTrue(new File(MessageHelper.getVoiceFilePath("v2")).exists());

            controller.playVoiceMessage(voice("v3"));
            // Waits for a reset of v3 that comes after its state 4, since the server has no file
            // for it; the final reset and the absent local file show that nothing was saved.
            idleUntil(() -> events.contains("reset v3") && events.lastIndexOf("reset v3") > events.indexOf("state 4 v3"));
            assertEquals("reset v3", events.get(events.size() - 1));
            assertFalse(new File(MessageHelper.getVoiceFilePath("v3")).exists());
            controller.release();
        } finally {
            server.stop();
        }
    }
}

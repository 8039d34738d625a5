/*
 * Checks the local log upload against a local server. With a log file in the main process's folder
 * and one in its ":imservice" folder, one upload must end in the "Logs uploaded" toast, record
 * today's date, a main-log name for today and the given expire time, and leave no zip in the log
 * folder. With no log files it must show no toast and record no date. Each test starts its own
 * server and stops it afterwards.
 */
package com.galvonex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dornemex.eas.eclite.ui.utils.DateUtils;
import com.galvonex.xlog.XlogPaths;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XlogLocalUploaderTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 300 rounds of 10 ms, about 3 s, and runs the main looper's queued work each
     * round so a posted toast can appear. It stops at the first toast and never fails on timeout,
     * so a missing toast shows up in the asserts that follow.
     */
    private void awaitToast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadLogsZipsBothProcessesAndRecordsTheUpload() throws Exception {
        String dir = XlogPaths.getInternalLogDir(MelvenixApplication.getContext());
        // The folder paths are plain concatenations of the log directory string and the process
        // name, with ":imservice" added for the second folder; no separator is inserted.
        File main = new File(dir + MelvenixApplication.getProcessName());
        File im = new File(dir + MelvenixApplication.getProcessName() + ":imservice");
        main.mkdirs();
        im.mkdirs();
        // The file names carry a fixed date, yet the asserted main-log name uses today's date, so
        // that name is not the name of the file written here.
        Files.write(new File(main, "yzj_prod_2026-01-01.xlog").toPath(), "main log".getBytes());
        Files.write(new File(im, "prod_2026-01-01.xlog").toPath(), "im log".getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        XlogLocalUploader.getInstance().uploadLogs(activity, 5000L);
        awaitToast();

        assertEquals("Logs uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtils.getToday(), CommonPrefs.getLastXlogUploadDate());
        assertEquals("yzj_prod_" + DateUtils.getToday() + ".xlog", CommonPrefs.getLastMainXlogName());
        // The expire time is read back under the raw key xlog_expire_time and must equal the 5000
        // passed to uploadLogs.
        assertEquals(5000L, CommonPrefs.getInstance().getLong("xlog_expire_time"));
        // The archive path sits directly in the log directory, and the test requires it gone once
        // the upload has finished.
        assertFalse(new File(dir + "logZip.zip").exists());
    }

    @Test
    public void nothingToZipSendsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XlogLocalUploader.getInstance().uploadLogs(activity, 5000L);
        // There is no event to wait for here, so it runs a fixed 50 rounds of 10 ms, about half a
        // second, to give a stray toast time to show before asserting that none did.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("", CommonPrefs.getLastXlogUploadDate());
    }
}

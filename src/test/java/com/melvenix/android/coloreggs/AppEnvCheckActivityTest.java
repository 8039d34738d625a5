/*
 * Drives the app environment check screen under Robolectric against a LocalServer. The screen
 * lists every check as a line of one TextView with clickable keywords; tapping a keyword runs that
 * check, and its result appears as JSON in a console list or as an alert dialog.
 */
package com.melvenix.android.coloreggs;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.selector.Picker;
import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppEnvCheckActivityTest {

    /**
     * Clicks the ColorLinkSpan over the first character of the keyword's first occurrence; the
     * keyword must be in the text and linked, or the lookup throws.
     */
    private static void tap(TextView view, String keyword) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(keyword);
        text.getSpans(at, at + 1, ColorLinkSpan.class)[0].onClick(view);
    }

    /** The lines the console shows. */
    private static String console(RecyclerView console) {
        StringBuilder sb = new StringBuilder();
        RecyclerView.Adapter adapter = console.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a newly created holder of view type 0 rather than reading
            // laid-out children, so rows off screen are included too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(console, 0);
            adapter.bindViewHolder(holder, i);
            sb.append(((TextView) holder.itemView).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void checksAreListedAndRunWhenTapped() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            AppPrefs.getInstance().setOpenToken("open-token");
            // Seeds one contact on the server, so the full sync check reports total 1 and the name
            // Ada.
            server.state().put("contacts", Arrays.asList(new JSONObject().put("personId", "p1").put("name", "Ada")));
            AppEnvCheckActivity activity = Robolectric.buildActivity(AppEnvCheckActivity.class).setup().get();
            TextView list = activity.findViewById(R.id.tv_private_check_list);
            String text = list.getText().toString();
            // The list starts with the package name and the initial state of each check.
            assertTrue(text, text.contains("【应用包名】：" + activity.getPackageName()));
            assertTrue(text, text.contains("【mars 长连接】：未连接"));
            assertTrue(text, text.contains("【推送注册】：失败"));
            assertTrue(text, text.contains("【人员同步】：全量检测"));

            tap(list, "全量检测");
            RecyclerView console = activity.findViewById(R.id.rv_json_console);
            // Polls up to 300 times at 10 ms, about 3 s, until the console has a row.
            for (int i = 0; i < 300 && console.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String shown = console(console);
            assertTrue(shown, shown.contains("\"total\": 1") && shown.contains("\"name\": \"Ada\""));

            // No location SDK here: the check reports the failure.
            tap(list, "定位检测");
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(message, message.contains("定位失败") && message.contains("errorCode = -1"));

            // Upload: the picture picked goes to the file service.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            // Writes a three-byte file into the public pictures directory for the picker to
            // return.
            Files.write(new File(pictures, "shot.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
            tap(list, "上传");
            // Picks shot.jpg for the upload that the tap started.
            Picker.pick(activity, "shot.jpg");
            // await polls until the console shows the id the server gave the upload.
            await(() -> console(console).contains("fileId = file-1"));
            // Download: the server answers the file uploaded under that id.
            tap(list, "下载");
            // The download answers 200 with length 3, the size of the file written above.
            await(() -> console(console).contains("\"responseCode\": 200") && console(console).contains("\"responseLength\": 3"));
        } finally {
            server.stop();
        }
    }
}

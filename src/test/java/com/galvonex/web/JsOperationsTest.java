/*
 * Drives the JavaScript bridge operations directly and checks the JSON each one answers: picking
 * images from the album or camera, aborting a running network request, the workbench page's named
 * calls, cloud params pushed over the IM connection, and ViewReplacer swapping a placeholder view.
 * Every ApiResponse made by response() appends its answer to the shared answers list. Tests
 * therefore read answers by index in the order the callbacks fire, and awaitAnswers idles the main
 * looper until the expected count arrives.
 */
package com.galvonex.web;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.AbortTaskOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.ChooseImageOperation;
import com.galvonex.im.push.ImConnection;
import com.galvonex.im.push.ImConnectionTest;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.portal.js.operation.ConfigPortalOperation;
import com.galvonex.selector.Picker;
import com.galvonex.selector.SelectorActivity;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.galvonex.ui.fragment.app.WorkBenchTodoSearchTest;
import com.galvonex.utils.PathUtils;
import com.galvonex.viewreplace.ViewReplacer;
import com.galvonex.web.location.PortalLocationHandler;
import com.galvonex.web.ui.LightAppUIHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JsOperationsTest {

    /**
     * Collects the answers from every call in one test; index 0 is the first answer delivered, not
     * the first call made.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    private ApiResponse response() {
        return new ApiResponse(answers::add);
    }

    /**
     * Polls up to 250 rounds of about 20 ms, then asserts the exact count, so both a missing
     * answer and an extra one fail.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 250 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void chooseImageAnswersThePickedPictureToItsCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseImageOperation op = new ChooseImageOperation(activity, "app1");
        // One picture from the album: the operation starts a picker for a result and answers
        // nothing until that result comes back.
        op.execute(new ApiRequest("chooseImage", new JSONObject("{\"count\":1,\"sourceType\":[\"album\"]}")), response());
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is peeked at, not taken; its request code is what routes the picker's
        // result back to this operation.
        int requestCode = shadowOf(activity).peekNextStartedActivityForResult().requestCode;
        assertTrue(answers.isEmpty());

        // A real 4 by 4 PNG is written to the public pictures folder, so the picker has a file
        // named pic.png to return.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "pic.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectorActivity picker = Picker.pick(activity, "pic.png");
        // The operation is expected to return false here and to answer later.
        assertFalse(op.onActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()));

        awaitAnswers(1);
        JSONObject answer = answers.get(0);
        assertTrue(answer.getBoolean("success"));
        JSONObject data = answer.getJSONObject("data");
        // The answer names a copy, pic.jpg, in app1's cache directory and addresses it by the
        // local-resource scheme, even though the picked file is a PNG.
        assertEquals("yzjLocalResource://img?id=pic.jpg", data.getJSONArray("tempFilePaths").getString(0));
        JSONObject file = data.getJSONArray("tempFiles").getJSONObject(0);
        assertEquals("pic.jpg", file.getString("name"));
        assertEquals(new File(PathUtils.getCacheDir("app1"), "pic.jpg").getAbsolutePath(), file.getString("path"));
        // A size above zero shows that the copy was actually written.
        assertTrue(file.getLong("size") > 0);
    }

    @Test
    public void chooseImageFailsWhenThePickIsCancelledOrTheSourceDialogDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Several pictures from the album: the multi picker, answered with a cancel.
        ChooseImageOperation multi = new ChooseImageOperation(activity, "app1");
        // A count of 3 selects the multi picker, which receives the count as max_count.
        multi.execute(new ApiRequest("chooseImage", new JSONObject("{\"count\":3,\"sourceType\":[\"album\"]}")), response());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, picker.intent.getIntExtra("max_count", 0));
        // Cancelling with no result intent makes the first answer unsuccessful.
        multi.onActivityResult(picker.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(answers.get(0).getBoolean("success"));

        // No source named: the user is asked, and dismissing the question fails the call.
        ChooseImageOperation ask = new ChooseImageOperation(activity, "app1");
        // Null params name no source, so a question dialog is shown. Cancelling it yields the
        // second answer, with the error Cancelled.
        ask.execute(new ApiRequest("chooseImage", null), response());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals("Cancelled", answers.get(1).getString("error"));
    }

    @Test
    public void theCameraWritesThePictureThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseImageOperation op = new ChooseImageOperation(activity, "app1");
        op.execute(new ApiRequest("chooseImage", new JSONObject("{\"count\":1,\"sourceType\":[\"camera\"]}")), response());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent camera = started.intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the URI up to its last slash is compared, so the generated file name does not
        // matter. The prefix shows that the camera writes under app1's mini-app cache through the
        // client's file provider.
        assertEquals("content://com.melvenix.client.fileprovider/cache/miniapp/app1/cache", output.toString().substring(0, output.toString().lastIndexOf('/')));

        // Backing out of the camera fails the call, once. (Checked here: a second camera test
        // would meet FileProvider's static path cache from another test's data dir.)
        assertTrue(answers.isEmpty());
        op.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).getBoolean("success"));
    }

    @Test
    public void abortTaskCancelsTheRunningRequestAndAnswers() throws Exception {
        LocalServer server = LocalServer.start();
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The handler signals that the request has arrived, then blocks for up to 5 s until
        // released, so the request is still in flight when the abort runs.
        server.register("/slow", (call, state) -> {
            arrived.countDown();
            release.await(5, TimeUnit.SECONDS);
            return LocalServer.Answer.ok("1");
        });
        try {
            List<Integer> delivered = new ArrayList<>();
            // Successful results land in delivered, which stays empty only if the cancelled
            // request's result is dropped.
            RequestManagerTestRequest request = new RequestManagerTestRequest(UrlUtils.buildUrl("/slow"), new Response.Listener<Integer>() {
                @Override
                protected void onSuccess(Integer result) {
                    delivered.add(result);
                }
            });
            // The tag is the id that the abort call names.
            request.setTag("task-7");
            // performRequest blocks while the handler waits, so it runs on its own thread.
            Thread running = new Thread(() -> RequestManager.getInstance().performRequest(request));
            running.start();
            assertTrue(arrived.await(5, TimeUnit.SECONDS));

            AbortTaskOperation op = new AbortTaskOperation(null, "app1");
            op.execute(new ApiRequest("task", new JSONObject("{\"id\":\"task-7\",\"type\":\"abort\"}")), response());
            // The server is released only after the abort, so its answer reaches a request that is
            // already cancelled.
            release.countDown();
            running.join(5000);

            assertTrue(request.isCanceled());
            assertTrue(delivered.isEmpty());
            assertTrue(answers.get(0).getBoolean("success"));
        } finally {
            server.stop();
        }
        // Without params or id the call fails and says why.
        new AbortTaskOperation(null).execute(new ApiRequest("task", null), response());
        new AbortTaskOperation(null).execute(new ApiRequest("task", new JSONObject("{\"id\":\"\"}")), response());
        assertEquals("request task action fail,request param is null!", answers.get(1).getString("error"));
        assertEquals("request task action fail,request id is empty!", answers.get(2).getString("error"));
    }

    /**
     * A minimal request whose parse trims the body and reads it as an Integer, so the server's 1
     * becomes 1; a non-numeric body would throw NumberFormatException.
     */
    static class RequestManagerTestRequest extends com.galvonex.networksdk.request.Request<Integer> {
        RequestManagerTestRequest(String url, Response.Listener<Integer> listener) {
            super(0, url, listener);
        }

        @Override
        protected Integer parse(String result) {
            return Integer.valueOf(result.trim());
        }
    }

    @Test
    public void theWorkbenchPagesCallsRunTheirOperationsByName() throws Exception {
        WorkBenchFragment workbench = WorkBenchTodoSearchTest.showWorkbench();
        View appSetting = workbench.requireView().findViewById(R.id.fag_workbench_app_setting);
        // pageCall returns the JavaScript sent back to the page. configPortal with showAppSetting
        // yes answers success at callback cb and makes the app-setting entry visible.
        assertEquals("window.jsBridgeCallback(\"cb\", {\"success\":true});", WorkBenchTodoSearchTest.pageCall(workbench,
                "configPortal", "{\"showAppSetting\":\"yes\",\"appSettingAppId\":\"a9\"}"));
        assertEquals(View.VISIBLE, appSetting.getVisibility());
        // The entry opens the app the page named, as LightAppUIHelper opens it.
        appSetting.performClick();
        Activity activity = workbench.requireActivity();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        LightAppUIHelper.goToAppUrl(activity, "a9", "");
        // The entry's started intent is compared, as a URI string, with the one that goToAppUrl
        // starts for a9 with an empty url.
        assertEquals(shadowOf(activity).getNextStartedActivity().toUri(0), opened.toUri(0));
        // Without params, configPortal answers with an error instead.
        assertTrue(WorkBenchTodoSearchTest.pageCall(workbench, "configPortal", null).contains("Could not read the parameters"));

        assertTrue(WorkBenchTodoSearchTest.pageCall(workbench, "portalLocation", null).contains("{\"location\":\"home\"}"));
        assertTrue(WorkBenchTodoSearchTest.pageCall(workbench, "unknown", "{}").contains("no api unknown"));
        com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse single = new com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse();
        // Outside the workbench, a location handler built with false answers single, where the
        // workbench answers home.
        new PortalLocationHandler(activity, new PortalLocationHandler.PortalLocationImpl(false)).invoke(null, single);
        assertEquals("single", single.getResult().getString("location"));
    }

    @Test
    public void webParamsAreKeptAndViewReplacerSwapsThePlaceholder() throws Exception {
        // The gray params arrive as the server's cloud params, after its push.
        LocalServer server = LocalServer.start();
        try {
            // The server is given the mCloudParam data, with webDefaultCoreByVersion 2, before the
            // connection is opened.
            ImConnectionTest.post("mCloudParam", "{\"updateTime\":\"0007\",\"params\":{\"webDefaultCoreByVersion\":2}}");
            ImConnection.getInstance().connect();
            // The web settings read it while the sync runs: it is only ever the int.
            List<Integer> seen = new ArrayList<>();
            // Each change in config_prefs records the int read back at that moment, so the list
            // shows every value a reader could meet during the sync.
            SharedPreferences.OnSharedPreferenceChangeListener reader =
                    (prefs, key) -> seen.add(ConfigPrefs.getInstance().getInt("webDefaultCoreByVersion"));
            MelvenixApplication.getContext().getSharedPreferences("config_prefs", 0).registerOnSharedPreferenceChangeListener(reader);
            // This push starts the sync that writes the cloud params.
            ImConnection.getInstance().onReceive("{\"cmd\":\"mCloudParam\",\"data\":{\"lastUpdateTime\":\"0007\"}}");
            await(() -> !seen.isEmpty());
            // Exactly one change was seen, and it read 2.
            assertEquals(Arrays.asList(2), seen);
        } finally {
            server.stop();
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View first = new View(activity);
        View placeholder = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 20);
        parent.addView(first);
        parent.addView(placeholder, params);
        View result = new View(activity);
        // The result takes the placeholder's index and its very LayoutParams object, and the
        // placeholder is detached from the parent.
        new ViewReplacer(placeholder).onViewResult(result);
        assertSame(result, parent.getChildAt(1));
        assertSame(params, result.getLayoutParams());
        assertNull(placeholder.getParent());

        // On error, the replacer removes its view from the parent, leaving only the first child.
        new ViewReplacer(result).onError("no view");
        assertEquals(1, parent.getChildCount());
    }
}

/*
 * Runs mini apps end to end against a local server. Packages are zipped and published through the
 * admin route, then checked, downloaded and served from cache when MiniAppActivity opens them from
 * the launcher, the app center, the home screen or an IM push. setUp starts the server and gives
 * Room an app center with one mini app, app1, and one plain app, web1, for the launcher to look
 * up. tearDown stops the server, then closes and resets the database. The helpers build packages,
 * publish them, poll the main looper and read served pages.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.im.push.ImConnection;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.RoomManager;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.galvonex.web.miniapp.launcher2.MiniAppLauncher;
import com.galvonex.web.miniapp.widget.MiniAppBottomDialog;
import com.galvonex.web.sys.SysWebViewClient;
import com.melvenix.client.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        RoomManager.reset();
        RoomManager.init(MelvenixApplication.getInstance(), "mini");
        List<AppEntity> apps = new ArrayList<>();
        // The launcher decides by these entries: app1 is flagged as a mini app and web1 is not.
        apps.add(app("app1", true));
        apps.add(app("web1", false));
        RoomManager.getAppCenterDao().insertAll(apps);
    }

    @After
    public void tearDown() {
        server.stop();
        RoomManager.getDatabase().close();
        RoomManager.reset();
    }

    private static AppEntity app(String id, boolean miniApp) {
        AppEntity app = new AppEntity();
        app.setAppId(id);
        app.setMiniApp(miniApp);
        return app;
    }

    /** A package: its app.json, and more files given as name, content. */
    private static byte[] zip(String appJson, String... files) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app.json"));
            out.write(appJson.getBytes(StandardCharsets.UTF_8));
            // Files come as name, content pairs, so i steps by 2; an odd count makes files[i + 1]
            // run past the end and throw.
            for (int i = 0; i < files.length; i += 2) {
                out.putNextEntry(new ZipEntry(files[i]));
                out.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
            }
            // putNextEntry closes any earlier entry, so only the last one needs closing here.
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    /** An admin publishes a package. */
    private void publish(String appId, String pid, byte[] zip) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/pkds/mapp/publish").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The body is JSON with appId, pid and the zip as Base64 content.
            os.write(new JSONObject().put("appId", appId).put("pid", pid)
                    .put("content", Base64.getEncoder().encodeToString(zip)).toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 rounds of about 20 ms, then fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String served(WebResourceResponse response) throws Exception {
        // A served page must be text/html; its body is read as UTF-8.
        assertEquals("text/html", response.getMimeType());
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static MiniAppActivity startMiniApp(Intent intent) {
        return Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
    }

    @Test
    public void miniAppOpensThroughTheLauncherWithItsPackageFromTheServer() throws Exception {
        publish("app1", "p1", zip("{\"appId\":\"app1\",\"entries\":{\"mobile\":\"/m/index.html\"},"
                + "\"routes\":{\"/x/page\":{\"mobile\":\"/m/page.html\"},\"/orders\":{\"default\":\"/m/orders.html\"}}}",
                "m/page.html", "<p>page</p>", "m/orders.html", "<p>orders</p>"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The HTTP URL's host is replaced by the miniapp scheme with the app id as host, while the
        // path and query are kept: /x/page?y=1 stays as it is.
        assertTrue(MiniAppLauncher.INSTANCE.openMiniAppFromHttpUrl(activity, "app1", "https://h.example/x/page?y=1"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("miniapp://app1/x/page?y=1", intent.getStringExtra("webviewUrl"));

        // The package is checked, downloaded, verified and opened at its route's mobile page.
        MiniAppActivity mini = startMiniApp(intent);
        await(() -> shadowOf(mini.getWebView()).getLastLoadedUrl() != null);
        // The /x/page route maps to its mobile page, /m/page.html, and the query y=1 is carried
        // over.
        assertEquals("miniapp://app1/m/page.html?y=1", shadowOf(mini.getWebView()).getLastLoadedUrl());
        // The package id p1 is remembered under the key app1_last_pid.
        assertEquals("p1", ConfigPrefs.getInstance().getString("app1_last_pid"));
        assertTrue(mini.getCache().isAvailable());
        // The web client serves the page from the package, and a link to another page loads in
        // the view, served through the package's routes.
        SysWebViewClient client = (SysWebViewClient) shadowOf(mini.getWebView()).getWebViewClient();
        assertEquals("<p>page</p>", served(client.shouldInterceptRequest(mini.getWebView(), "miniapp://app1/m/page.html?y=1")));
        // false means the link loads in the view; /orders has only a default target, which the
        // interception then serves.
        assertFalse(client.shouldOverrideUrlLoading(mini.getWebView(), "miniapp://app1/orders"));
        assertEquals("<p>orders</p>", served(client.shouldInterceptRequest(mini.getWebView(), "miniapp://app1/orders")));

        // The menu lists the page's items and the common options; a choice goes back to the page.
        Object bridge = shadowOf(mini.getWebView()).getJavascriptInterface("miniAppBridge");
        // The bridge's call method takes the API name, its JSON params and a callback id;
        // setAccessible lets the reflective call go through whatever the class's visibility.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "showMenu", "{\"itemList\":[{\"text\":\"Share\",\"callbackId\":\"c1\"}],"
                + "\"optionList\":[{\"key\":\"about\",\"callbackId\":\"c2\"},{\"key\":\"other\"}]}", "m1");
        shadowOf(Looper.getMainLooper()).idle();
        View menu = ((MiniAppBottomDialog) mini.getSupportFragmentManager().findFragmentByTag(MiniAppBottomDialog.Companion.getTAG())).requireView();
        RecyclerView items = menu.findViewById(R.id.rv_mini_app_item_menu);
        RecyclerView options = menu.findViewById(R.id.rv_mini_app_option_menu);
        assertEquals(1, items.getAdapter().getItemCount());
        // Both options are listed, even the one with no callbackId.
        assertEquals(2, options.getAdapter().getItemCount());
        items.getChildAt(0).performClick();
        // Clicking the item evaluates JavaScript that names its callback, c1.
        assertTrue(shadowOf(mini.getWebView()).getLastEvaluatedJavascript().contains("\"c1\""));
        // The page's API calls are answered at its callback.
        call.invoke(bridge, "task", "{\"id\":\"\"}", "t1");
        shadowOf(Looper.getMainLooper()).idle();
        // The task API's answer goes to window.miniAppCallback with id t1 and carries the same
        // empty-id error that the abort operation gives.
        assertTrue(shadowOf(mini.getWebView()).getLastEvaluatedJavascript().startsWith("window.miniAppCallback(\"t1\""));
        assertTrue(shadowOf(mini.getWebView()).getLastEvaluatedJavascript().contains("request id is empty"));

        // A light-app url is passed as it is; the kept package is up to date and opens again.
        assertTrue(MiniAppLauncher.INSTANCE.openMiniAppFromLightApp(activity, "app1", "miniapp://app1"));
        MiniAppActivity again = startMiniApp(shadowOf(activity).getNextStartedActivity());
        await(() -> shadowOf(again.getWebView()).getLastLoadedUrl() != null);
        // With no path given, the mobile entry /m/index.html is opened.
        assertEquals("miniapp://app1/m/index.html", shadowOf(again.getWebView()).getLastLoadedUrl());

        // Unknown apps and apps that are no mini apps are left to the caller.
        assertFalse(MiniAppLauncher.INSTANCE.openMiniAppFromHttpUrl(activity, "nope", "https://h.example/x"));
        assertFalse(MiniAppLauncher.INSTANCE.openMiniAppFromLightApp(activity, "web1", "https://h.example/x"));
        // Neither refused call started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMenuClosesWhenTheScreenIsRecreated() throws Exception {
        publish("app1", "p1", zip("{\"appId\":\"app1\",\"entries\":{\"mobile\":\"/m/index.html\"}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MiniAppLauncher.INSTANCE.openMiniAppFromLightApp(activity, "app1", "miniapp://app1"));
        ActivityController<MiniAppActivity> controller =
                Robolectric.buildActivity(MiniAppActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        await(() -> shadowOf(controller.get().getWebView()).getLastLoadedUrl() != null);
        // showMenu is called with empty params to put the menu dialog on screen.
        controller.get().showMenu(new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(MiniAppBottomDialog.Companion.getTAG()));
        // e.g. a rotation: the system rebuilds the screen and the menu without its params
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the menu fragment is gone rather than rebuilt without its params.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(MiniAppBottomDialog.Companion.getTAG()));
    }

    @Test
    public void aMiniAppTappedInTheAppCenterOpensItsPage() throws Exception {
        // Its logo's checksum in the package's directory is wrong: zip4j fails the entry's check
        // when the logo's stream is closed.
        byte[] shop = zip("{\"appId\":\"shop\",\"logo\":\"logo.png\",\"entries\":{\"mobile\":\"/m/index.html\"}}", "logo.png", "no picture");
        // ISO-8859-1 maps each byte to one char, so the string index is the byte offset. The last
        // logo.png is the name in the central directory record, which starts 46 bytes into that
        // record. 30 bytes before it is offset 16, the entry's CRC-32, whose low bit is flipped
        // here. The mini app is still expected to open.
        shop[new String(shop, StandardCharsets.ISO_8859_1).lastIndexOf("logo.png") - 30] ^= 1;
        publish("shop", "p1", shop);
        // The app center catalog lists shop as a mini app in category 1.
        AppCenterTestSupport.publish(server, "{appId:'shop',appName:'Shop',miniApp:true,categoryId:1}");
        AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(com.galvonex.appcenter.R.id.rv_app_list);
        // The cached apps of the set-up first, then the server's shop in a category of its own.
        await(() -> list.getChildCount() == 2);

        // Tapping the first app in the second row's category list, the shop, starts the mini app
        // screen.
        AppCenterTestSupport.tap(list.getChildAt(1).findViewById(com.galvonex.appcenter.R.id.rv_category_list), 0);
        MiniAppActivity mini = startMiniApp(shadowOf(center).getNextStartedActivity());
        await(() -> shadowOf(mini.getWebView()).getLastLoadedUrl() != null);
        assertEquals("miniapp://shop/m/index.html", shadowOf(mini.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void homeOpensTheCommonMiniAppAndTheDrawersZoneEntryOpensItsOwn() throws Exception {
        // The common package has no entries and is expected to open at index.html; the zone app
        // 10105 names /z.html.
        publish("common", "c1", zip("{\"appId\":\"common\"}"));
        publish("10105", "z1", zip("{\"appId\":\"10105\",\"entries\":{\"mobile\":\"/z.html\"}}"));
        // The mini app switch and the logged-in flag are set so that the home start launches the
        // common mini app.
        FocusPrefs.getInstance().putBoolean("miniAppEnabled", true);
        CommonPrefs.setLoggedIn(true);
        Application app = MelvenixApplication.getInstance();
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                new Intent(app, HomeMainFragmentActivity.class)).setup().get();
        try {
            // The home start's launcher fetches the common package, then opens its page.
            Intent started = null;
            // Started intents are taken from the application one by one until one targets
            // MiniAppActivity, so other screens the home starts are skipped. If none arrives
            // within 250 rounds, started ends up null or pointing elsewhere, and the next
            // assertion fails.
            for (int i = 0; i < 250 && (started == null || !new ComponentName(app, MiniAppActivity.class).equals(started.getComponent())); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                started = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("miniapp://common/index.html", started.getStringExtra("webviewUrl"));

            // The drawer's fourth entry, "My collection", opens the zone app at its page address.
            ((ViewGroup) home.findViewById(R.id.ll_entries)).getChildAt(3).performClick();
            MiniAppActivity zone = startMiniApp(shadowOf(home).getNextStartedActivity());
            await(() -> shadowOf(zone.getWebView()).getLastLoadedUrl() != null);
            assertEquals("miniapp://10105/z.html", shadowOf(zone.getWebView()).getLastLoadedUrl());
        } finally {
            // Runs even when an assertion fails, so the home screen is finished before later
            // tests.
            HomeMainFragmentActivity.finishHomeMain();
        }
    }

    @Test
    public void aLoginConfirmPushOpensItsMiniAppPage() throws Exception {
        publish("10721", "l1", zip("{\"appId\":\"10721\"}", "index.html", "<p>confirm</p>"));
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // An extSystemMsg push whose system is open_login_confirm, stamped with the current time,
        // opens app 10721 on the current activity, with its urlParam t=1 as the page query.
        ImConnection.getInstance().onReceive("{\"cmd\":\"extSystemMsg\",\"data\":{\"msgFromSystem\":[{\"system\":\"open_login_confirm\","
                + "\"msg\":{\"updatetime\":" + System.currentTimeMillis() + ",\"urlParam\":\"t=1\"}}]}}");

        MiniAppActivity mini = startMiniApp(shadowOf(current).getNextStartedActivity());
        await(() -> shadowOf(mini.getWebView()).getLastLoadedUrl() != null);
        assertEquals("miniapp://10721/index.html?t=1", shadowOf(mini.getWebView()).getLastLoadedUrl());
        SysWebViewClient client = (SysWebViewClient) shadowOf(mini.getWebView()).getWebViewClient();
        assertEquals("<p>confirm</p>", served(client.shouldInterceptRequest(mini.getWebView(), "miniapp://10721/index.html?t=1")));
    }

    @Test
    public void miniAppWithoutPackageOnTheServerEndsWithItsError() throws Exception {
        // ghost is neither in the database nor published, so its package check fails: the screen
        // finishes with a toast and loads nothing.
        Intent intent = new Intent().putExtra("appid", "ghost").putExtra("webviewUrl", "miniapp://ghost/index.html");
        MiniAppActivity mini = startMiniApp(intent);
        await(mini::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("check onFail"));
        assertNull(shadowOf(mini.getWebView()).getLastLoadedUrl());

        // A download whose SHA-1 is not the one the check named is thrown away.
        publish("app1", "p2", zip("{\"appId\":\"app1\"}"));
        // The check route now answers pid p2, the download address of app1_p2 and the auth value
        // given here. Because the downloaded package does not match that value, the screen
        // finishes with a verify failure and no usable cache is left.
        server.register("/pkds/mapp/check", (call, state) -> LocalServer.Answer.ok(new JSONObject().put("pid", "p2")
                .put("auth", "0000").put("url", server.url() + "/pkds/mapp/download?name=app1_p2").toString()));
        MiniAppActivity tampered = startMiniApp(new Intent().putExtra("appid", "app1").putExtra("webviewUrl", "miniapp://app1"));
        await(tampered::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("auth verify fail"));
        assertFalse(tampered.getCache().isAvailable());
    }
}

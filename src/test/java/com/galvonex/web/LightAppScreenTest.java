/*
 * Opens the light-app screen from the places that start it (a settings row, the app center, an
 * anchor link and chat shares) and checks both the URL the web view loads and the title bar text.
 * setUp publishes two apps to a local server, and the addresses and names come from there. open()
 * takes the intent the caller started, checks that it resolves to LightAppActivity, and starts
 * that screen. page() waits for the first load and joins the URL and the title into one string.
 */
package com.galvonex.web;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static com.galvonex.newappcenter.AppCenterTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvonex.im.chat.adapter.share.AppShareHandler;
import com.galvonex.im.chat.adapter.share.ChatHost;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.newappcenter.util.AppLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.web.ui.LightAppActivity;
import com.galvonex.web.ui.LightAppUIHelper;
import com.melvenix.android.ui.activity.AccountAndSafeActivity;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The light-app screen, opened the app's way: the page it loads and the title it shows. */
@RunWith(RobolectricTestRunner.class)
public class LightAppScreenTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // The security app's address ends in a slash: a folder below which anchors and pages are
        // added.
        publish(server, "{appId:'101091014',appName:'Security',appAddress:'https://apps.test/security/'}");
        publish(server, "{appId:'status',appName:'Moments',appAddress:'https://apps.test/status'}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen the started intent resolves to, opened from it; its page once loaded. */
    private static LightAppActivity open(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes the intent to this
        // screen, not just that the intent names it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(LightAppActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(LightAppActivity.class, intent).setup().get();
    }

    private static String page(LightAppActivity screen) throws InterruptedException {
        // The web view is the first child of the page container.
        WebView view = (WebView) ((ViewGroup) screen.findViewById(R.id.light_app_page)).getChildAt(0);
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        // The URL and the title are joined with a bar, so one assertion checks both.
        return shadowOf(view).getLastLoadedUrl() + " | " + screen.getTitleBar().getTopTitleView().getText();
    }

    @Test
    public void theLoginLogRowAndTheAppCenterOpenTheSecurityAppsPages() throws Exception {
        AccountAndSafeActivity settings = Robolectric.buildActivity(AccountAndSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAndSafeActivity.class)).setup().get();
        // The login-log row opens accountSecurity.html with the loginLog anchor, below the
        // security folder, titled with the row's own string.
        settings.findViewById(R.id.layout_login_log).performClick();
        assertEquals("https://apps.test/security/accountSecurity.html#/loginLog | "
                + settings.getString(R.string.act_accountandsafe_login_log), page(open(settings)));

        // An app center's light app opens at its address, named as the server names it.
        AppEntity app = new AppEntity();
        app.setAppId("101091014");
        app.setAppType(2);
        app.setAppAddress("https://apps.test/security/home.html");
        // The expected title Security comes from the server's published appName, since the entity
        // sets no name.
        AppLauncher.openApp(settings, app);
        assertEquals("https://apps.test/security/home.html | Security", page(open(settings)));
    }

    @Test
    public void anAnchorOpensBelowTheAppsFolderAddress() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The anchor is added straight after the folder's slash, with the given title.
        LightAppUIHelper.goToApp(caller, "101091014", "Login log", "#/loginLog");
        assertEquals("https://apps.test/security/#/loginLog | Login log", page(open(caller)));
    }

    @Test
    public void aSharedPageOpensItselfAndAStatusLinkOpensTheStatusApp() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppShareMsgEntity share = new AppShareMsgEntity();
        share.webpageUrl = "https://apps.test/report?id=3&appId=app7";
        share.title = "Report";
        share.lightAppId = "app7";
        // A shared web page opens its own URL, titled with the share's title.
        new AppShareHandler(new ChatHost(chat)).appShareListener.onShare(share);
        assertEquals("https://apps.test/report?id=3&appId=app7 | Report", page(open(chat)));

        AppShareMsgEntity status = new AppShareMsgEntity();
        status.webpageUrl = "cloudhub://status?id=5";
        // A status link is rewritten to the published status app, with its id passed as statusId
        // and the title taken from the app's name.
        new AppShareHandler(chat, null).appShareListener.onShare(status);
        assertEquals("https://apps.test/status?statusId=5 | Moments", page(open(chat)));

        // An app the server doesn't know: the screen says so.
        AppShareMsgEntity gone = new AppShareMsgEntity();
        gone.webpageUrl = "cloudhub://lightapp?appid=nope";
        new AppShareHandler(chat, null).appShareListener.onShare(gone);
        // The screen is still opened for an unknown app id; the toast reads no app followed by
        // that id.
        open(chat);
        await(() -> "no app nope".equals(ShadowToast.getTextOfLatestToast()));
    }
}

package com.galvonex.service.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvonex.router.ServiceRouter;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.miniapp.launcher2.MiniAppLauncher;
import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.ui.WebParams;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the app center's apps by their kind: mini apps through the mini app launcher, light apps
 * by id, public accounts by pid, and app links (cloudhub: addresses, native apps, routes) in the
 * screen that views them.
 */
public class AppService {

    private static final AppService instance = new AppService();

    public static AppService getInstance() {
        return instance;
    }

    public void openMiniApp(Activity activity, String appId, String appName) {
        // The mini app screen (route cloudhub://mini/app) opens the app's package at its address.
        MiniAppLauncher.startMiniApp(activity, new MiniAppParams.Builder().setAppId(appId).setUrl(HybridConfig.MINI_APP_BASE_URL + appId));
    }

    public void openNativeApp(Activity activity, String appId, String appName, Uri uri) {
        openUri(activity, uri.toString(), null);
    }

    /** A registered route opens its screen with the extras; any other address, the screen that views it. */
    public void openUri(Activity activity, String uri, Bundle extras) {
        if (!ServiceRouter.navigate(activity, uri, extras)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        }
    }

    /** Opens the route named by the router with the data's values as string extras. */
    public void openRouter(Activity activity, String router, JSONObject data) {
        Bundle extras = new Bundle();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extras.putString(key, data.optString(key));
        }
        openUri(activity, "cloudhub://" + router, extras);
    }

    /** Opens the light app; the address, when there is one, goes along as its url parameter. */
    public void openApp(Activity activity, String appId, String title, String bannerSource, int requestCode, String address) {
        LightAppUIHelper.goToWeb(activity, new WebParams.Builder().setAppId(appId).setUrlParam(address).setRequestCode(requestCode));
    }

    public void openAppByPid(Activity activity, String pid, Bundle extras) {
        openUri(activity, Uri.parse("cloudhub://chat").buildUpon().appendQueryParameter("pid", pid).build().toString(), extras);
    }
}

/*
 * Switches and actions for the about page. The is...Enabled methods decide which items
 * AboutChannel lists; most of them return fixed values, and the update check follows client info.
 * Each action method first returns early on a null or finishing activity, then starts the matching
 * screen, check or upload.
 */
package com.galvonex.flutter.settings;

import android.app.Activity;
import android.widget.Toast;

import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;
import com.melvenix.client.info.ClientInfo;
import com.galvonex.guide.GuideActivity;
import com.galvonex.log.XlogLocalUploader;
import com.galvonex.ui.activity.ColorEggsActivity;
import com.galvonex.update.UpdateChecker;
import com.galvonex.web.ui.LightAppUIHelper;

public class AboutSettings {
    public static boolean isGuideEnabled() {
        return false;
    }

    /**
     * Follows the client setting, so turning off update checks removes code 5 from the about list.
     */
    public static boolean isCheckUpdateEnabled() {
        return !ClientInfo.isUpdateCheckDisabled();
    }

    public static boolean isUserAgreementEnabled() {
        return false;
    }

    public static boolean isPrivacyEnabled() {
        return true;
    }

    public static boolean isLogEnabled() {
        return false;
    }

    /**
     * Always true, so AboutChannel.needHighSet always tells Dart to offer the entry that calls
     * openColorEggs.
     */
    public static boolean isHighSetEnabled() {
        return true;
    }

    public static boolean isVendorEnabled() {
        return false;
    }

    public static void openGuide(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GuideActivity.start(activity, true, false);
    }

    public static void checkNewVersion(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A tracking event is recorded after the update check is started.
        new UpdateChecker(activity).checkUpdate(true);
        EventTracker.onEvent("settings_about_checknewversion");
    }

    public static void uploadLog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        XlogLocalUploader.getInstance().upload(activity);
    }

    public static void openUserAgreement(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Opens the agreement page through the web helper, with a localized title taken from
        // resources.
        LightAppUIHelper.goToUrl(activity, "https://m.company.example/agreehtml/useragreement.html", ResUtils.getString(R.string.ext_320));
    }

    public static void openPrivacyAgreement(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LightAppUIHelper.goToUrl(activity, "https://m.company.example/agreehtml/privacyagreement.html", ResUtils.getString(R.string.privacy_agreement_text));
    }

    public static void openColorEggs(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The opened flag is saved before navigating, and a long toast then shows the client name.
        FocusPrefs.setColorEggsOpened(true);
        ActivityNavigator.startActivity(activity, ColorEggsActivity.class);
        Toast.makeText(activity, "cName = " + ClientInfo.getClientName(), Toast.LENGTH_LONG).show();
    }
}

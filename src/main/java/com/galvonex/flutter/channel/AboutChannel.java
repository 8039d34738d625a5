/*
 * Native side of the about page: it extends the default channel with the about-page API, so Dart
 * can ask which items to show and then trigger them. AboutSettings decides which items appear and
 * what each one does, and the same number codes link content and setFunction. attach and detach
 * register and clear both this API and the default one on the same messenger.
 */
package com.galvonex.flutter.channel;

import android.app.Activity;

import com.melvenix.android.util.StringUtils;
import com.galvonex.flutter.FlutterIntentConfig;
import com.galvonex.flutter.settings.AboutSettings;
import com.galvonex.pigeon.PigeonUtils;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public class AboutChannel extends DefaultChannel implements PigeonUtils.AboutPageApi {

    private final FlutterIntentConfig intentConfig;

    public AboutChannel(Activity mActivity, FlutterIntentConfig intentConfig) {
        super(mActivity);
        this.intentConfig = intentConfig;
    }

    @Override
    public PigeonUtils.NativeConfig getNativeConfig() {
        // Starts from the default config and overrides only the fields the launch config actually
        // set: a non-empty route name and a non-zero theme colour. Otherwise "home" and the
        // resource theme colour stay.
        PigeonUtils.NativeConfig nativeConfig = super.getNativeConfig();
        if (intentConfig != null) {
            if (!StringUtils.isEmpty(intentConfig.routeName)) {
                nativeConfig.setRouteName(intentConfig.routeName);
            }
            if (intentConfig.themeColor != 0) {
                nativeConfig.setThemeColor(intentConfig.themeColor);
            }
        }
        return nativeConfig;
    }

    @Override
    public Boolean needHighSet() {
        return AboutSettings.isHighSetEnabled();
    }

    @Override
    public void goHighSet() {
        AboutSettings.openColorEggs(getActivity());
    }

    @Override
    public Boolean needVendor() {
        return AboutSettings.isVendorEnabled();
    }

    /**
     * 返回需要展示的功能项编号
     */
    @Override
    public List<Long> content() {
        // The list order is the display order, not the numeric order. With the current settings
        // and update checks on, the list is [5, 3]; with update checks disabled it is [3].
        List<Long> content = new ArrayList<>();
        if (AboutSettings.isGuideEnabled()) {
            content.add(0L);
        }
        if (AboutSettings.isCheckUpdateEnabled()) {
            content.add(5L);
        }
        if (AboutSettings.isUserAgreementEnabled()) {
            content.add(2L);
        }
        if (AboutSettings.isPrivacyEnabled()) {
            content.add(3L);
        }
        if (AboutSettings.isLogEnabled()) {
            content.add(4L);
        }
        return content;
    }

    @Override
    public void setFunction(Long function) {
        // The codes match content(): 0 is the guide, 5 the update check, 2 the user agreement, 3
        // privacy and 4 log upload. Any other code is ignored.
        if (function == 0) {
            AboutSettings.openGuide(getActivity());
        } else if (function == 5) {
            AboutSettings.checkNewVersion(getActivity());
        } else if (function == 2) {
            AboutSettings.openUserAgreement(getActivity());
        } else if (function == 3) {
            AboutSettings.openPrivacyAgreement(getActivity());
        } else if (function == 4) {
            AboutSettings.uploadLog(getActivity());
        }
    }

    @Override
    public void attach(BinaryMessenger binaryMessenger) {
        super.attach(binaryMessenger);
        PigeonUtils.AboutPageApi.setUp(binaryMessenger, this);
    }

    @Override
    public void detach(BinaryMessenger binaryMessenger) {
        super.detach(binaryMessenger);
        PigeonUtils.AboutPageApi.setUp(binaryMessenger, null);
    }

}

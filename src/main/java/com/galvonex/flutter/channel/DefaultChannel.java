/*
 * Base native channel for Flutter pages: it answers Dart's request for the page config and its
 * dismiss call, and rejects any plain method-channel call as not implemented. Subclasses add their
 * own APIs by overriding attach and detach and calling through to these.
 */
package com.galvonex.flutter.channel;

import android.app.Activity;

import com.galvonex.flutter.FlutterHelper;
import com.galvonex.pigeon.PigeonUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DefaultChannel implements PigeonUtils.NativeApi, MethodChannel.MethodCallHandler {

    private final Activity mActivity;

    public DefaultChannel(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    @Override
    public PigeonUtils.NativeConfig getNativeConfig() {
        // Defaults for every page: the current language, the first theme colour from
        // FlutterHelper, the route "home" and the app version name.
        PigeonUtils.NativeConfig config = new PigeonUtils.NativeConfig();
        config.setLocale(FlutterHelper.getLanguage());
        config.setThemeColor((long) FlutterHelper.getColors().get(0));
        config.setRouteName("home");
        config.setVersion(FlutterHelper.getVersionName());
        return config;
    }

    @Override
    public void setDismiss(Boolean dismiss) {
        FlutterHelper.finishActivity(getActivity());
    }

    public void attach(BinaryMessenger binaryMessenger) {
        PigeonUtils.NativeApi.setUp(binaryMessenger, this);
    }

    public void detach(BinaryMessenger binaryMessenger) {
        // Setting the handler to null unregisters it, so the messenger stops calling into this
        // channel.
        PigeonUtils.NativeApi.setUp(binaryMessenger, null);
    }

}

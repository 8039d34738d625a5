/*
 * Builds Flutter engines for the container page from the shared engine group that the application
 * holds, and picks the route name a page is launched with. createEngine starts a new engine
 * running the given Dart entrypoint from the app bundle, and routeOf falls back to "home" when no
 * route was configured.
 */
package com.galvonex.flutter;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.StringUtils;
import com.galvonex.log.Logger;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineFactory {

    /**
     * Returns null when the application holds no engine group, so the caller gets no engine for
     * the page in that case.
     */
    public static FlutterEngine createEngine(Context context, String biz, String entrypoint) {
        FlutterEngineGroup engineGroup = MelvenixApplication.getInstance().getFlutterEngineGroup();
        Logger.d("AppFlutter", "provider pre-warm flutter engine from engine group.");
        if (engineGroup == null) {
            return null;
        }
        return engineGroup.createAndRunEngine(context,
                new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), entrypoint),
                null
        );
    }

    /**
     * A null config and an empty route name both give "home", for example when a builder is
     * started without setRouteName.
     */
    public static String routeOf(FlutterIntentConfig intentConfig) {
        if (intentConfig == null || StringUtils.isEmpty(intentConfig.routeName)) {
            return "home";
        }
        return intentConfig.routeName;

    }
}

/*
 * Per-page helper owned by the container activity: it resolves the route, builds the engine and
 * picks the native channel that Dart talks to. The channel is created in the constructor and
 * attached once the engine's messenger is known. In release it is detached before the engine is
 * destroyed.
 */
package com.galvonex.flutter;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.flutter.channel.AboutChannel;
import com.galvonex.flutter.channel.DefaultChannel;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * <p>页面的代理类，持有参数和通信通道</p>
 */
public class FlutterPageDelegate {
    protected Activity mAct;

    // 启动的页面配置
    protected FlutterIntentConfig intentConfig;
    protected String entrypoint;

    protected DefaultChannel channel;

    protected Host host;

    public FlutterPageDelegate(FlutterIntentConfig intentConfig, String entrypoint, Activity mAct, Host host) {
        this.mAct = mAct;
        this.intentConfig = intentConfig;
        this.entrypoint = entrypoint;
        this.host = host;
        // The channel is chosen from the route during construction, so the config must be complete
        // before the delegate is built.
        channel = createChannel(intentConfig, mAct);
    }

    public FlutterEngine createEngine() {
        return FlutterEngineFactory.createEngine(mAct, getRouteName(intentConfig), entrypoint);
    }

    public String getRouteName(FlutterIntentConfig intentConfig) {
        return FlutterEngineFactory.routeOf(intentConfig);
    }

    public void attach(BinaryMessenger binaryMessenger) {
        if (channel != null) {
            channel.attach(binaryMessenger);
        }
    }

    void release(FlutterEngine engine) {
        // With no channel or no engine there is nothing to detach, and in that case the engine is
        // not destroyed here either.
        if (channel == null || engine == null) {
            return;
        }
        channel.detach(engine.getDartExecutor().getBinaryMessenger());
        engine.destroy();
    }

    DefaultChannel createChannel(FlutterIntentConfig intentConfig, Activity mAct) {
        // The route "about" gets an AboutChannel, which also serves the about-page API. Any other
        // route, including the "home" fallback, gets a plain DefaultChannel.
        if (TextUtils.equals(getRouteName(intentConfig), "about")) {
            return new AboutChannel(mAct, intentConfig);
        } else {
            return new DefaultChannel(mAct);
        }
    }

    interface Host {

    }
}

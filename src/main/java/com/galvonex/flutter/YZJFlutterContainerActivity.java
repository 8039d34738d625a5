/*
 * Flutter activity that hosts the pages opened through FlutterIntentBuilder and ties the lifetime
 * of their engine and channel to the activity. provideFlutterEngine runs first: it reads the
 * intent config and builds the delegate and the engine. configureFlutterEngine then keeps the
 * engine and attaches the channel to its messenger. onDestroy hands the kept engine back to the
 * delegate, which detaches the channel and destroys the engine.
 */
package com.galvonex.flutter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melvenix.android.util.ResUtils;
import com.galvonex.log.Logger;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * <p>Flutter容器界面</p>
 * FlutterActivity的继承类，通过传递Intent配置来生成不同的实例。<br/>
 * 持有配置参数、引擎实例
 */
public class YZJFlutterContainerActivity extends FlutterActivity implements FlutterPageDelegate.Host {

    // 启动的页面配置
    private FlutterIntentConfig intentConfig;

    private FlutterEngine flutterEngine;

    private FlutterPageDelegate pageDelegate;

    private void readIntentConfig(Activity mAct) {
        // A missing intent or extra leaves intentConfig null, which the delegate maps to the
        // "home" route and a DefaultChannel.
        if (mAct == null || mAct.getIntent() == null || mAct.getIntent().getSerializableExtra("EXTRA_INTENT_CONFIG") == null) {
            return;
        }
        intentConfig = (FlutterIntentConfig) ResUtils.cast(mAct.getIntent().getSerializableExtra("EXTRA_INTENT_CONFIG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("YZJFlutterContainerAct", "------onCreate------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("YZJFlutterContainerAct", "------onDestroy------");
        if (pageDelegate != null) {
            pageDelegate.release(flutterEngine);
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        Logger.d("YZJFlutterContainerAct", "------provideFlutterEngine------");
        readIntentConfig(this);
        // The entrypoint is always "main", so the route, not the entrypoint, decides which channel
        // the page gets.
        pageDelegate = new FlutterPageDelegate(intentConfig, "main", this, this);
        return pageDelegate.createEngine();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        Logger.d("YZJFlutterContainerAct", "------configureFlutterEngine------");
        this.flutterEngine = flutterEngine;
        // pageDelegate is null only if provideFlutterEngine did not run, and in that case no
        // channel is attached.
        if (pageDelegate != null) {
            pageDelegate.attach(flutterEngine.getDartExecutor().getBinaryMessenger());
        }
    }

    @Override
    protected FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        // Makes the Flutter page background transparent instead of opaque.
        return FlutterActivityLaunchConfigs.BackgroundMode.transparent;
    }
}

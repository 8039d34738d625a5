/*
 * Fluent builder that collects a page config and launches the Flutter container activity with it.
 * Call create, then any setters, then start. The config travels as the serializable extra
 * "EXTRA_INTENT_CONFIG", and the container reads it back under the same key.
 */
package com.galvonex.flutter;

import android.app.Activity;
import android.content.Intent;

/**
 * <p>页面跳转封装</p>
 */
public class FlutterIntentBuilder {

    protected Activity mAct;
    // 启动的页面配置
    protected FlutterIntentConfig intentConfig;

    /**
     * 封装页面的路由名称
     */
    public FlutterIntentBuilder setRouteName(String routeName) {
        intentConfig.routeName = routeName;
        return this;
    }

    private FlutterIntentBuilder(Activity activity) {
        this.mAct = activity;
        intentConfig = new FlutterIntentConfig();
    }

    public static FlutterIntentBuilder create(Activity activity) {
        return new FlutterIntentBuilder(activity);
    }

    public void start() {
        Intent intent = new Intent(mAct, YZJFlutterContainerActivity.class);
        intent.putExtra("EXTRA_INTENT_CONFIG", intentConfig);
        mAct.startActivity(intent);
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.common;

/**
 * Events the app sends to a light app's page.
 */
public enum JsEvent {
    CARD_UPDATE,
    WORK_BENCH_COMMON_APP_CHANGE,
    APP_BACK,
    SCROLL_TO_NOTIFY
}

package com.url

import com.melvenix.android.util.UrlUtils

/**
 * A server path on the host the app talks to.
 */
fun String.defaultUrl(): String = UrlUtils.buildUrl(this)

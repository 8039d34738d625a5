package com.galvonex.config

/**
 * Features the company has switched off, by name (e.g. "audioMeeting").
 */
object FeatureConfig {
    val disabledFeatures: MutableSet<String> = mutableSetOf()
}

package com.galvonex.im.chat.entity;

/**
 * Ids of the built-in light apps.
 */
public class AppIds {

    /** The user's collection ("my zone"). */
    public static String zoneAppId = "10105";
}

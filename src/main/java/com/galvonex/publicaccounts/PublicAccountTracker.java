/*
 * Reports public-account analytics events through EventTracker and pulls the ids they carry out of
 * link URLs. trackMessageLink reads the public-account id from the "p" query parameter and the
 * article id from the "f" parameter, then passes them with the message id to trackEvent.
 * trackEvent tags every event with dataly=pubacc and adds only the ids that are non-empty.
 */
package com.galvonex.publicaccounts;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.HashMap;

/**
 * 公众号功能数据跟踪
 */
public final class PublicAccountTracker {
    
    public static void trackEvent(String event, String pubAccId, String messageId, String articleId) {
        HashMap<String, String> attrs = new HashMap<>(4);
        attrs.put("dataly", "pubacc");
        if(!TextUtils.isEmpty(pubAccId)) {
            attrs.put("pubAccId", pubAccId);
        }
        if(!TextUtils.isEmpty(messageId)) {
            attrs.put("messageId", messageId);
        }
        if(!TextUtils.isEmpty(articleId)) {
            attrs.put("articleId", articleId);
        }
        if(attrs.size() > 0) {
            EventTracker.trackWithAttrs(event, attrs);
        } else {
            EventTracker.track(event);
        }
    }
    
    /**
     * Keeps only the text between the first and second "-XT-" and puts "XT-" back in front, so
     * "ab-XT-cd-XT-ef" becomes "XT-cd". "ab-XT-" splits to just ["ab"], because split drops
     * trailing empty strings, and is returned unchanged.
     */
    public static String stripXtPrefix(String linkExtId) {
        if(!TextUtils.isEmpty(linkExtId) && linkExtId.contains("-XT-")) {
            String[] tokens = linkExtId.split("-XT-");
            if (tokens.length > 1) {
                return "XT-" + tokens[1];
            }
        }
        return linkExtId;
    }
    
    public static void trackMessageLink(String event, RecMessageItem item, String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            // A null item sends an empty message id, which trackEvent then leaves out.
            trackEvent(event, parsePublicId(linkUrl), item == null ? "" : item.msgId,
                    parseFrom(linkUrl));
        }
    }
    
    /**
     * pubId: 公众号Id
     * from: 文章Id
     */
    public static String parsePublicId(String url) {
        // Gives null when "p" is absent, and "" when parsing throws, such as for a null or opaque
        // URL.
        try {
            return Uri.parse(url).getQueryParameter("p");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static String parseFrom(String url) {
        try {
            return Uri.parse(url).getQueryParameter("f");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

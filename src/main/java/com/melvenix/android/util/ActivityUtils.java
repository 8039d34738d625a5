package com.melvenix.android.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import com.melvenix.android.ui.view.ColorLinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State of activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * True when the activity is missing, finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the activity is missing or finishing.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** The character that ends an "@name" mention in message text. */
    public static final String DEFAULT_SPLIT = "\u2005";

    /**
     * Shows the message text with its links made clickable: the app's own links (a scheme other
     * than http/https) go to appLinkListener, web addresses to webLinkListener. When isSelf (the
     * text has no mark blocks of its own), each "@name" (spaces and all) up to split becomes a mention for
     * personListener, and the name of a leading reply prefix ("Reply@name : ") one for
     * replyNameListener. A tap on the text outside the links goes to messageListener.
     */
    public static void setLinkText(Activity activity, TextView textView, SpannableString text,
                                   ColorLinkSpan.OnSpanClickListener appLinkListener, String split,
                                   final ColorLinkSpan.OnSpanClickListener messageListener, int colorRes, boolean isSelf,
                                   ColorLinkSpan.OnSpanClickListener personListener,
                                   ColorLinkSpan.OnSpanClickListener replyNameListener,
                                   ColorLinkSpan.OnSpanClickListener webLinkListener) {
        int color = activity.getResources().getColor(colorRes);
        Matcher app = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://\\S+").matcher(text);
        while (app.find()) {
            String link = app.group();
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                setIfFree(text, new ColorLinkSpan(link, color, appLinkListener, false), app.start(), app.end());
            }
        }
        Matcher web = Patterns.WEB_URL.matcher(text);
        while (web.find()) {
            setIfFree(text, new ColorLinkSpan(web.group(), color, webLinkListener, false), web.start(), web.end());
        }
        if (isSelf) {
            String replyPrefix = activity.getString(com.melvenix.client.R.string.reply) + "@";
            int nameEnd = text.toString().indexOf(" : ");
            if (text.toString().startsWith(replyPrefix) && nameEnd > replyPrefix.length()) {
                setIfFree(text, new ColorLinkSpan(text.subSequence(replyPrefix.length(), nameEnd).toString(), color,
                        replyNameListener, false), replyPrefix.length() - 1, nameEnd);
            }
            Matcher mention = Pattern.compile("@((?:(?!" + Pattern.quote(split) + ")[^@\\n])+)" + Pattern.quote(split)).matcher(text);
            while (mention.find()) {
                setIfFree(text, new ColorLinkSpan(mention.group(1), color, personListener, false),
                        mention.start(), mention.end() - split.length());
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(v -> {
            if (messageListener != null && textView.getSelectionStart() == -1) {
                messageListener.onClick(null);
            }
        });
    }

    private static void setIfFree(SpannableString text, ColorLinkSpan span, int start, int end) {
        if (text.getSpans(start, end, ColorLinkSpan.class).length == 0) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setDrawableLeft(TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public static void setDrawableRight(TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /** Makes the first occurrence of clickText in the text a link of the colour, shown in the view. */
    public static void setClickableSpan(Activity activity, TextView textView, SpannableString text, String clickText,
                                        ColorLinkSpan.OnSpanClickListener listener, int colorRes) {
        int start = text.toString().indexOf(clickText);
        if (start >= 0) {
            text.setSpan(new ColorLinkSpan(clickText, activity.getResources().getColor(colorRes), listener),
                    start, start + clickText.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }
}

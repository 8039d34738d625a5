/*
 * Static helpers that the Flutter channels use to fill the native config and to close the host
 * page: the current language, the theme colour list, the app version name and a guarded finish.
 */
package com.galvonex.flutter;

import android.app.Activity;

import androidx.core.content.res.ResourcesCompat;

import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;
import com.galvonex.common.util.ContextUtils;
import com.galvonex.language.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class FlutterHelper {
    /**
     * Does nothing for a null activity or one that is already finishing, so repeated dismiss calls
     * from Dart finish the page only once.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 获取语种
     */
    public static String getLanguage() {
        return LanguageManager.getLanguage();
    }

    /**
     * 返回主题色列表
     */
    public static List<Integer> getColors() {
        // DefaultChannel reads index 0 of this list as the page theme colour, so the order of
        // these entries matters.
        List<Integer> colors = new ArrayList<>();
        colors.add(ResourcesCompat.getColor(ContextUtils.getContext().getResources(), R.color.fc18, null));
        colors.add(ResourcesCompat.getColor(ContextUtils.getContext().getResources(), R.color.transparent, null));
        return colors;
    }

    public static String getVersionName() {
        return new StringBuilder(ResUtils.getVersionName()).toString();
    }
}

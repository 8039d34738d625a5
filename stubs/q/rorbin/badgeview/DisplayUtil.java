package q.rorbin.badgeview;

import android.content.Context;

/**
 * Stand-in for the badge-view library's DisplayUtil (the library is not served): dp to pixels.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

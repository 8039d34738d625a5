package q.rorbin.badgeview;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the badge-view library's QBadgeView: keeps the badge's number and style for the
 * target it is bound to; the number is shown only while it is not 0.
 */
public class QBadgeView extends View implements Badge {
    private int badgeNumber;
    private int backgroundColor;
    private float padding;
    private int gravity;
    private boolean showShadow = true;
    private OnDragStateChangedListener dragListener;
    private View targetView;

    public QBadgeView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's QBadgeView, which wraps the target and draws the badge over it, this
     * stub only stores the target and draws nothing.
     */
    public Badge bindTarget(View targetView) {
        this.targetView = targetView;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        setVisibility(badgeNum == 0 ? GONE : VISIBLE);
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * getResources().getDisplayMetrics().density : padding;
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        dragListener = l;
        return this;
    }
}

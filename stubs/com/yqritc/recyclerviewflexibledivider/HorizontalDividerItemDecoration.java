/*
 * Reserves and draws a filled line under each shown item, inset by the padding and margins,
 * skipping hidden positions and, unless showLastDivider was called, the last one.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the flexible-divider library's HorizontalDividerItemDecoration (not served on Maven
 * Central): a line of the given colour and height under each item, inset by the given margins,
 * drawn where the visibility provider allows it (the last item only with showLastDivider).
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLast;
    private final VisibilityProvider visibility;

    private HorizontalDividerItemDecoration(Builder b) {
        paint.setColor(b.color);
        size = b.size;
        marginLeft = b.marginLeft;
        marginRight = b.marginRight;
        showLast = b.showLast;
        visibility = b.visibility;
    }

    private boolean hidden(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position < 0 || adapter == null) return true;
        if (!showLast && position == adapter.getItemCount() - 1) return true;
        return visibility != null && visibility.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hidden(parent.getChildAdapterPosition(view), parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hidden(parent.getChildAdapterPosition(child), parent)) continue;
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + marginLeft, top,
                    parent.getWidth() - parent.getPaddingRight() - marginRight, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0, a transparent paint, when colorResId is not called, whereas the library then
         * draws the theme's list divider drawable.
         */
        private int color;
        private int size = 1;
        private int marginLeft;
        private int marginRight;
        private boolean showLast;
        private VisibilityProvider visibility;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder marginResId(int leftId, int rightId) {
            marginLeft = context.getResources().getDimensionPixelSize(leftId);
            marginRight = context.getResources().getDimensionPixelSize(rightId);
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibility = provider;
            return this;
        }

        public Builder showLastDivider() {
            showLast = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

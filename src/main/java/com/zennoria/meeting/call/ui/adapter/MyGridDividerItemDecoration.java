package com.zennoria.meeting.call.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a grid of guests: the header (position 0) spans the row and keeps the top margin; the
 * cells below it get the item space between columns, the divider between rows and the vertical
 * margin on the outer edges.
 */
public class MyGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int divider;
    private final int space;
    private final int verticalMargin;
    private final int topMargin;
    private final int spanCount;
    private int orientation = RecyclerView.VERTICAL;

    public MyGridDividerItemDecoration(int divider, int space, int verticalMargin, int topMargin, int spanCount) {
        this.divider = divider;
        this.space = space;
        this.verticalMargin = verticalMargin;
        this.topMargin = topMargin;
        this.spanCount = spanCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.set(0, topMargin, 0, 0);
            return;
        }
        int column = (position - 1) % spanCount;
        int leading = column == 0 ? verticalMargin : space / 2;
        int trailing = column == spanCount - 1 ? verticalMargin : space / 2;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(leading, divider, trailing, 0);
        } else {
            outRect.set(divider, leading, 0, trailing);
        }
    }
}

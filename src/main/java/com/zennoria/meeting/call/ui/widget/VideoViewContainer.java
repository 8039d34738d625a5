package com.zennoria.meeting.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Holds the surface a user's video is rendered into: createSurfaceView puts a fresh one in (on top
 * of other windows when asked), close takes it out.
 */
public class VideoViewContainer extends FrameLayout {
    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceView createSurfaceView(boolean onTop) {
        close();
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.setZOrderMediaOverlay(onTop);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return surfaceView;
    }

    public void close() {
        removeAllViews();
    }
}

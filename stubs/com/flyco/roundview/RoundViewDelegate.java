package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stands in for the round-view library's RoundViewDelegate (not served on Maven Central): keeps the
 * background colour and corner radius of its view and paints them as a rounded background.
 */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private boolean radiusHalfHeight;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }

    public void setIsRadiusHalfHeight(boolean radiusHalfHeight) {
        this.radiusHalfHeight = radiusHalfHeight;
        update();
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    void update() {
        if (radiusHalfHeight) background.setCornerRadius(view.getHeight() / 2f);
    }
}

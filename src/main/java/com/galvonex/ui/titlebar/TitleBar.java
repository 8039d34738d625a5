/*
 * Builds a screen's top bar in code as a horizontal line of three text views: a left button, a
 * title that fills the space between, and a right button. Callers reach the views through the
 * getters, or set text, icons, colours, visibility and click listeners through the setters. A
 * colour set later overwrites an earlier one.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The top bar of a screen: a left (back) button, the title and a right button.
 */
public class TitleBar extends LinearLayout {

    private final TextView topLeftBtn;
    private final TextView topTitle;
    private final TextView topRightBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        topLeftBtn = new TextView(context);
        topTitle = new TextView(context);
        topTitle.setGravity(Gravity.CENTER);
        topRightBtn = new TextView(context);
        addView(topLeftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Weight 1 with width 0 gives the title all the space the buttons leave, and CENTER
        // gravity centres the text within that space. The title therefore sits in the middle of
        // the bar only when both buttons are equally wide.
        addView(topTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topRightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTopLeftBtn() {
        return topLeftBtn;
    }

    public TextView getTopRightBtn() {
        return topRightBtn;
    }

    public TextView getTopTitleView() {
        return topTitle;
    }

    public void setTopTitle(int resId) {
        topTitle.setText(resId);
    }

    public void setTopTitle(String title) {
        topTitle.setText(title);
    }

    public void setRightBtnText(int resId) {
        topRightBtn.setText(resId);
    }

    public void setRightBtnText(String text) {
        topRightBtn.setText(text);
    }

    /** View.VISIBLE, INVISIBLE or GONE for the right button. */
    public void setRightBtnStatus(int visibility) {
        topRightBtn.setVisibility(visibility);
    }

    public void setRightBtnIcon(int resId) {
        // The icon is drawn left of the text, and resId 0 removes it.
        topRightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftBtnIconAndText(int resId, String text) {
        topLeftBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        topLeftBtn.setText(text);
    }

    /** Dark buttons are drawn for a light bar, light ones for a dark bar. */
    public void setBtnStyleDark(boolean dark) {
        // This also colours the title, so a title colour set later by setTitleBgColorAndStyle()
        // replaces it.
        int color = dark ? 0xFF3C3C3C : 0xFFFFFFFF;
        topLeftBtn.setTextColor(color);
        topRightBtn.setTextColor(color);
        topTitle.setTextColor(color);
    }

    public void setTitlebarBackground(int color) {
        // Takes a colour value, not the colour resource id that setTitleBgColorAndStyle() expects.
        setBackgroundColor(color);
    }

    public void setTopLeftClickListener(View.OnClickListener listener) {
        topLeftBtn.setOnClickListener(listener);
    }

    public void setTopRightClickListener(View.OnClickListener listener) {
        topRightBtn.setOnClickListener(listener);
    }

    /** The bar's background colour (a colour resource) with dark or light buttons and title. */
    public void setTitleBgColorAndStyle(int colorRes, boolean darkBtn, boolean darkTitle) {
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), colorRes));
        setBtnStyleDark(darkBtn);
        // Runs after setBtnStyleDark(), which also coloured the title, so darkTitle decides the
        // final title colour. For example, darkBtn true with darkTitle false gives dark buttons
        // and a white title.
        topTitle.setTextColor(darkTitle ? 0xFF3C3C3C : 0xFFFFFFFF);
    }
}

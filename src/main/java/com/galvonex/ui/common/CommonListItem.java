/*
 * Builds a settings row in code: a vertical layout holding a horizontal line of left text, right
 * text and a switch, then a one-pixel divider. The constructor reads the left text and whether the
 * switch shows from the cli_ XML attributes. It hands the four views to a SingleHolder, through
 * which callers later change text, visibility, switch state and listeners.
 */
package com.galvonex.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * A settings row: a left text, a right text or a switch (cli_showSwitch), and a divider under it.
 * Its parts are reached through getSingleHolder().
 */
public class CommonListItem extends LinearLayout {

    private final SingleHolder singleHolder;

    public CommonListItem(Context context) {
        this(context, null);
    }

    public CommonListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        TextView left = new TextView(context);
        TextView right = new TextView(context);
        Switch switchView = new Switch(context);
        // Width 0 with weight 1 gives the left text all the space the right text and switch leave,
        // which pushes them to the end of the line.
        line.addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        line.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        line.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 1 is in pixels, so the divider is one pixel thick at every screen density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // With the one-argument constructor attrs is null, so the left text stays unset and the
        // switch stays hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
        left.setText(a.getString(R.styleable.CommonListItem_cli_leftText));
        boolean showSwitch = a.getBoolean(R.styleable.CommonListItem_cli_showSwitch, false);
        // Recycled only after both reads, because the array must not be read after this.
        a.recycle();
        // The right text stays visible either way, so a row can show both it and the switch.
        switchView.setVisibility(showSwitch ? VISIBLE : GONE);
        singleHolder = new SingleHolder(left, right, switchView, divider);
    }

    public SingleHolder getSingleHolder() {
        return singleHolder;
    }

    /** The parts of one row. */
    public static class SingleHolder {
        private final TextView leftText;
        private final TextView rightText;
        private final Switch switchView;
        private final View divider;

        SingleHolder(TextView leftText, TextView rightText, Switch switchView, View divider) {
            this.leftText = leftText;
            this.rightText = rightText;
            this.switchView = switchView;
            this.divider = divider;
        }

        public void setLeftText(String text) {
            leftText.setText(text);
        }

        public void setRightText(String text) {
            rightText.setText(text);
        }

        public void setRightTextRes(int resId) {
            rightText.setText(resId);
        }

        public String getRightText() {
            return rightText.getText().toString();
        }

        public void setRightTextVisibility(int visibility) {
            rightText.setVisibility(visibility);
        }

        public void setDividerVisible(boolean visible) {
            divider.setVisibility(visible ? VISIBLE : GONE);
        }

        /**
         * The inverse of setDividerVisible(): true hides the divider with GONE, so it takes no
         * space.
         */
        public void setDividerHidden(boolean hidden) {
            setDividerVisible(!hidden);
        }

        /**
         * Switch.setChecked() calls a listener that is already set whenever the state changes. Set
         * the initial state before adding the listener if that call is unwanted.
         */
        public void setSwitchCheck(boolean checked) {
            switchView.setChecked(checked);
        }

        public boolean isSwitchChecked() {
            return switchView.isChecked();
        }

        public void setOnSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            switchView.setOnCheckedChangeListener(listener);
        }

        /**
         * Same as setOnSwitchCheckedChangeListener(); either one replaces the switch's single
         * listener.
         */
        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            setOnSwitchCheckedChangeListener(listener);
        }
    }
}

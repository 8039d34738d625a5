/*
 * Shows account cancellation instructions whose tip text and button both dial the first customer
 * service number. The tip is built in updateTips, which onResume calls on the first resume and
 * again whenever the default language differs from the one used for the last build, so the text
 * follows a locale switch.
 */
package com.melvenix.android.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenix.android.config.CallNumbers;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;

import java.util.Locale;

/**
 * 功能：账号注销页面
 */
public class AccountCancellationActivity extends SwipeBackActivity {
    private TextView tipView;
    /**
     * Language code used for the last tip build; null until updateTips first runs.
     */
    private String locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_cancellation);
        initActionBar(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locale == null || !TextUtils.equals(locale, Locale.getDefault().getLanguage())) {
            updateTips();
        }
    }

    private void initViews() {
        Button cancelBtn = findViewById(R.id.account_cancellation_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dornemex.eas.eclite.commons.DialUtils.dial(AccountCancellationActivity.this,
                        CallNumbers.customerServiceNumbers[0]);
            }
        });
        tipView = findViewById(R.id.account_cancellation_text);
    }

    private void updateTips() {
        locale = Locale.getDefault().getLanguage();
        String content = ResUtils.formatString(R.string.act_account_cancellation_tips,
                CallNumbers.customerServiceNumbers[0]);
        SpannableString spannableString = new SpannableString(content);
        // The clickable range is fixed by position rather than found by searching for the number:
        // for content of 40 characters it covers indices 29 to 38, leaving the last character
        // outside. Content shorter than 11 characters gives a negative start, which setSpan
        // rejects with an exception.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                com.dornemex.eas.eclite.commons.DialUtils.dial(AccountCancellationActivity.this,
                        CallNumbers.customerServiceNumbers[0]);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(255, 0x02, 0x88, 0xd1));
                ds.setUnderlineText(false);
            }
        }, spannableString.length() - 11, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipView.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // keeps the pressed span from being painted with a background.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setTopTitle(R.string.act_accountandsafe_rl_setting_destroyaccount_left_text);
    }
}

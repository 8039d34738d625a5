/*
 * Shows an enterprise authentication screen whose content depends on a status and an admin flag
 * fetched from the server. requestAuthStatus posts AuthStatusRequest; on success the callback
 * stores status and isAdmin, updateStatusViews switches between the start, fail and success
 * layouts and sets the bottom button, then feature or fail-reason rows are appended to the
 * matching list. The bottom button starts EnterpriseAuthTypeActivity with request code 5 or opens
 * the service center. A successful result for code 5 clears two of the lists and fetches the
 * status again.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.config.CallNumbers;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.SpanLinkUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.mcloud.AuthStatusRequest;
import com.dornemex.emp.net.message.mcloud.AuthStatusResponse;
import com.galvonex.service.center.ServiceCenterLauncher;

import java.util.List;

public class CompanyAuthenticationActivity extends SwipeBackActivity {
    /**
     * Status codes as carried in AuthStatusResponse.status; any other value leaves every layout
     * and the button as the XML defines them and adds no rows.
     */
    private final int AUTH_NONE = -1;
    private final int AUTH_SUCCESS = 1;
    private final int AUTH_FAILED = 2;
    private final int AUTH_CHECKING = 0;

    /**
     * Holds the last fetched status; before the first response it is 0, which equals
     * AUTH_CHECKING, so the bottom button's switch ignores clicks until then.
     */
    private int status;// 0 : waiting for verification ,-1:Unauthorized ,1:verified ,2:failed

    private View startLayout;
    private View failLayout;
    private View successLayout;
    private TextView bottomButton;

    private LinearLayout privateContentLayout; // ll_company_private_content
    private LinearLayout failContentLayout; // ll_company_fail_content
    private LinearLayout successContentLayout; //ll_authentication_success_content
    private LinearLayout failSuggestLayout; //ll_authentication_fail_suggest_root
    private TextView failSuggestText; // tv_company_authentication_fail_suggest

    private TextView tipView; //tv_show_tip
    /**
     * Whether the current user is an admin, from the last response; false until one arrives.
     */
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_company_authentication_main);
        initActionBar(CompanyAuthenticationActivity.this);
        bindViews();
        requestAuthStatus();
    }

    @Override
    protected void initTitleBar() {
        titleBar.setBtnStyleDark(true);
        titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        titleBar.setTopTitle(R.string.company_authentication);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        startLayout = findViewById(R.id.ly_authentication_start);
        failLayout = findViewById(R.id.ly_authentication_fail);
        successLayout = findViewById(R.id.ly_authentication_success);
        bottomButton = findViewById(R.id.authentication_main_bottom);
        privateContentLayout = findViewById(R.id.ll_company_private_content);
        failContentLayout = findViewById(R.id.ll_company_fail_content);
        successContentLayout = findViewById(R.id.ll_authentication_success_content);
        failSuggestLayout = findViewById(R.id.ll_authentication_fail_suggest_root);
        failSuggestText = findViewById(R.id.tv_company_authentication_fail_suggest);
        tipView = findViewById(R.id.tv_show_tip);

        // Only two states react: in AUTH_NONE an admin applies and a non-admin notifies the admin,
        // while in AUTH_FAILED only an admin can reapply. Checking and success have no case,
        // matching the disabled or hidden button set in updateStatusViews.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case AUTH_NONE:
                        if (isAdmin) {
                            EventTracker.trackEvent("EnterpriseAuthentication_apply");
                            ActivityNavigator.startForResult(CompanyAuthenticationActivity.this, EnterpriseAuthTypeActivity.class, 5);
                        } else {
                            EventTracker.trackEvent("EnterpriseAuthentication_inform");
                            notifyAdmin();
                        }
                        break;
                    case AUTH_FAILED:
                        if (isAdmin) {
                            EventTracker.trackEvent("EnterpriseAuthentication_again");
                            ActivityNavigator.startForResult(CompanyAuthenticationActivity.this, EnterpriseAuthTypeActivity.class, 5);
                        }
                        break;
                }
            }
        });

        // The first customer service number is formatted into the tip and made clickable; the
        // click dials that same number rather than the tel value handed to the listener.
        String text = ResUtils.formatString(R.string.company_authentication_tip,
                CallNumbers.customerServiceNumbers[0]);
        SpannableString spannableString = new SpannableString(text);
        SpanLinkUtils.setClickableText(this, tipView, spannableString,
                CallNumbers.customerServiceNumbers[0], new ColorLinkSpan.OnSpanClickListener() {
                    @Override
                    public void onClick(String tel) {
                        com.dornemex.eas.eclite.commons.DialUtils.dial(CompanyAuthenticationActivity.this,
                                CallNumbers.customerServiceNumbers[0]);
                    }
                }, R.color.fc5);
    }

    /**
     * Each successful response appends rows to a list without clearing it, so a caller that
     * fetches again must empty the lists first, as onActivityResult does.
     */
    private void requestAuthStatus() {
        NetClient.request(
                this,
                AuthStatusRequest.create(),
                new AuthStatusResponse(),
                new com.dornemex.eas.eclite.ui.callback.ResponseCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleAuthResponse((Response) object);
                    }

                    // The response is cast to AuthStatusResponse only on success. AUTH_NONE and
                    // AUTH_CHECKING both list features in the start layout. A failed status shows
                    // reasons and an optional suggestion only to an admin, while a non-admin sees
                    // the start layout with features and the checking text.
                    public void handleAuthResponse(Response response) {
                        if (response.isSuccess()) {
                            AuthStatusResponse authResponse = (AuthStatusResponse) response;
                            status = authResponse.status;
                            isAdmin = authResponse.isAdmin;
                            updateStatusViews(status, isAdmin);
                            if (status == AUTH_NONE || status == AUTH_CHECKING) {
                                addFeatureItems(privateContentLayout, authResponse.features, AUTH_NONE);
                            } else if (status == AUTH_SUCCESS) {
                                addFeatureItems(successContentLayout, authResponse.features, AUTH_SUCCESS);
                            } else if (status == AUTH_FAILED) {
                                if (isAdmin) {
                                    addFailReasons(failContentLayout, authResponse.failReasons);
                                    if (StringUtils.isEmpty(authResponse.failSuggest)) {
                                        failSuggestLayout.setVisibility(View.GONE);
                                    } else {
                                        failSuggestLayout.setVisibility(View.VISIBLE);
                                        failSuggestText.setText(authResponse.failSuggest);
                                    }
                                } else {
                                    addFeatureItems(privateContentLayout, authResponse.features, AUTH_NONE);
                                }
                            }
                        } else {
                            // A failed request with no error text falls back to a generic server
                            // error string.
                            String error = response.getError();
                            if (StringUtils.isEmpty(error)) {
                                error = ResUtils.getString(R.string.request_server_error);
                            }
                            com.dornemex.eas.eclite.ui.utils.ToastUtils.showMessage(CompanyAuthenticationActivity.this,
                                    error);
                        }
                    }
                }
        );
    }

    /**
     * Sets which of the three layouts is visible and the button text and state for a status.
     * AUTH_CHECKING, and AUTH_FAILED for a non-admin, disable the button and show the checking
     * text; AUTH_SUCCESS hides the button entirely.
     */
    private void updateStatusViews(int status, boolean isAdmin) {
        switch (status) {
            case AUTH_NONE:
                startLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                if (isAdmin) {
                    bottomButton.setText(R.string.company_authentication_apply_auth);
                } else {
                    bottomButton.setText(R.string.company_authentication_notify_admin_auth);
                }
                break;
            case AUTH_CHECKING:
                startLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                bottomButton.setText(R.string.company_authentication_checking);
                bottomButton.setEnabled(false);
                bottomButton.setClickable(false);
                bottomButton.setFocusable(false);
                break;
            case AUTH_SUCCESS:
                successLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);
                break;
            case AUTH_FAILED:
                successLayout.setVisibility(View.GONE);
                if (isAdmin) {
                    startLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    bottomButton.setText(R.string.company_authentication_re_apply_auth);
                } else {
                    startLayout.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    bottomButton.setText(R.string.company_authentication_checking);
                    bottomButton.setEnabled(false);
                    bottomButton.setClickable(false);
                    bottomButton.setFocusable(false);
                }
                break;
        }
    }

    /**
     * Appends one row per string, and the status argument only picks the row layout: AUTH_NONE
     * gives the feature item and any other value the success item. A null or empty list adds
     * nothing, and a null inflation stops the loop while keeping rows already added.
     */
    private void addFeatureItems(LinearLayout layout, List<String> featuresList, int status) {
        if ((featuresList != null) && (featuresList.size() > 0)) {
            for (int i = 0; i < featuresList.size(); i++) {
                View view = null;
                if (status == AUTH_NONE) {
                    view = createFeatureItemView();
                } else {
                    view = createSuccessItemView();
                }
                if (view == null) {
                    return;
                }
                TextView textView = view.findViewById(R.id.tv_feature);
                String item = featuresList.get(i);
                textView.setText(item);
                layout.addView(view);
            }
        }
    }

    /**
     * Same pattern as addFeatureItems, with one reason row per string and the text set on
     * tv_company_authentication_fail_content.
     */
    private void addFailReasons(LinearLayout layout, List<String> failReasons) {
        if ((failReasons != null) && (failReasons.size() > 0)) {
            for (int i = 0; i < failReasons.size(); i++) {
                View view = null;
                view = createFailReasonView();
                if (view == null) {
                    return;
                }
                TextView textView = view.findViewById(R.id.tv_company_authentication_fail_content);
                String item = failReasons.get(i);
                textView.setText(item);
                layout.addView(view);
            }
        }
    }

    /**
     * Inflated without a parent, so the item's root layout attributes are not turned into
     * LayoutParams and addView gives each row LinearLayout defaults.
     */
    private View createFeatureItemView() {
        return LayoutInflater.from(this).inflate(R.layout.act_company_authentication_item, null);
    }

    private View createSuccessItemView() {
        return LayoutInflater.from(this).inflate(R.layout.act_company_authentication_success_item, null);
    }

    private View createFailReasonView() {
        return LayoutInflater.from(this).inflate(R.layout.act_company_authentication_textview, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from EnterpriseAuthTypeActivity under code 5 triggers a
        // refetch; the private and fail lists are emptied first because the response handler
        // appends to them.
        if ((requestCode == 5) && (resultCode == RESULT_OK)) {
            if (privateContentLayout != null) {
                privateContentLayout.removeAllViews();
            }
            if (failContentLayout != null) {
                failContentLayout.removeAllViews();
            }
            requestAuthStatus();
        }
    }

    /**
     * Opens the service center with a fixed string argument; used when a non-admin asks the admin
     * to apply.
     */
    private void notifyAdmin() {
        ServiceCenterLauncher.open(this, "3");
    }
}

package com.melvenix.android.ui.activity;

import android.app.Activity;

/**
 * Where an admin picks how the company is authenticated; CompanyAuthenticationActivity starts it
 * for a result and fetches the state again when it ends with RESULT_OK.
 */
public class EnterpriseAuthTypeActivity extends Activity {
}

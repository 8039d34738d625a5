package com.galvonex.account.login.activity;

import com.melvenix.android.ui.KDBaseFragmentActivity;

/**
 * The login screen; the sign-in service behind it is not rebuilt here.
 */
public class LoginActivity extends KDBaseFragmentActivity {
}

package com.galvonex.account.login.fragment;

import androidx.fragment.app.Fragment;

/**
 * The login form by account and password.
 */
public class XTLoginFragment extends Fragment {
}

package com.galvonex.account.login.fragment;

import androidx.fragment.app.Fragment;

/**
 * Login with a phone number, shown in LoginActivity.
 */
public class PhoneLoginFragment extends Fragment {
}

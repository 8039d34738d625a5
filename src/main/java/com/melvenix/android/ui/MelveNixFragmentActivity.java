package com.melvenix.android.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's screens.
 */
public class MelveNixFragmentActivity extends FragmentActivity {
}

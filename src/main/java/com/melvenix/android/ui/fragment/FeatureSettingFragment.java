package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The settings screen the drawer opens.
 */
public class FeatureSettingFragment extends MelveNixFragmentActivity {
}

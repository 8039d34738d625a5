package com.melvenix.android.ui;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments.
 */
public class KDBaseFragment extends Fragment {
}

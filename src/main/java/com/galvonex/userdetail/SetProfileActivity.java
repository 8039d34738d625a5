package com.galvonex.userdetail;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * Edits the user's profile.
 */
public class SetProfileActivity extends MelveNixFragmentActivity {
}

package com.galvonex.contact;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The user's employee card.
 */
public class WorkingCardActivity extends MelveNixFragmentActivity {
}

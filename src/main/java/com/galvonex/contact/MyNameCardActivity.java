package com.galvonex.contact;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The user's own name card.
 */
public class MyNameCardActivity extends MelveNixFragmentActivity {
}

package com.galvonex.contact.status;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * Sets the user's own work status.
 */
public class PersonalWorkStatusActivity extends MelveNixFragmentActivity {
}

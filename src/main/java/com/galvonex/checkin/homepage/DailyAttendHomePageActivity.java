package com.galvonex.checkin.homepage;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The check-in home page.
 */
public class DailyAttendHomePageActivity extends MelveNixFragmentActivity {
}

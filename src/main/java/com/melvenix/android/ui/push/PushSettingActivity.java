package com.melvenix.android.ui.push;

import android.app.Activity;

/**
 * The push channel's own settings, offered to one company from the message notification screen.
 */
public class PushSettingActivity extends Activity {
}

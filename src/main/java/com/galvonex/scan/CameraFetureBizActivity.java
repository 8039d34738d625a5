package com.galvonex.scan;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The scanner.
 */
public class CameraFetureBizActivity extends MelveNixFragmentActivity {
}

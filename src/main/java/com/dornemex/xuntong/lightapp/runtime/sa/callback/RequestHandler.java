package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import android.content.Intent;

/**
 * An operation that waits for a screen's result: the page's activity hands it each result; true
 * when the operation started another screen and waits on.
 */
public interface RequestHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

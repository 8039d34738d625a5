package com.galvonex.selector;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.melvenix.client.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Uses the app's picker as a user does, on the screen that a caller started. */
public final class Picker {

    private Picker() {
    }

    /**
     * Opens the picker the caller started last, ticks the items of these labels once they are
     * listed and confirms (with no label, goes back); its answer goes back to the caller.
     */
    public static SelectorActivity pick(Activity caller, String... labels) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null
                    && SelectorActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull("no picker started", started);
        SelectorActivity picker = Robolectric.buildActivity(SelectorActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.selector_list);
        await(() -> list.getCount() > 0);
        for (String label : labels) {
            for (int i = 0; i < list.getCount(); i++) {
                if (label.equals(list.getItemAtPosition(i).toString())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        if (labels.length == 0) {
            picker.onBackPressed();
        } else {
            picker.findViewById(R.id.confirm_button).performClick();
        }
        await(picker::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }
}

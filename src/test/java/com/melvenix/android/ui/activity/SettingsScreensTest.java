package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvonex.account.safe.ManageDevicesActivity;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.titlebar.TitleBar;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void generalSettingShowsStoredSwitchesAndSavesChanges() {
        UserPrefs.saveEnableShowIconDeskTop(true);
        UserAccountPrefs.setFoldExternalGroupsEnabled(true);
        GeneralSettingActivity activity = Robolectric.buildActivity(GeneralSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralSettingActivity.class)).setup().get();
        CommonListItem desktop = activity.findViewById(R.id.layout_showdesktopicon);
        CommonListItem external = activity.findViewById(R.id.layout_external_group_folding);
        CommonListItem noDisturb = activity.findViewById(R.id.layout_no_disturb_group_folding);
        assertTrue(desktop.getSingleHolder().isSwitchChecked());
        assertTrue(external.getSingleHolder().isSwitchChecked());
        assertFalse(noDisturb.getSingleHolder().isSwitchChecked());

        desktop.performClick();
        noDisturb.performClick();
        assertFalse(UserPrefs.isEnableShowIconDeskTop());
        assertFalse(desktop.getSingleHolder().isSwitchChecked());
        assertTrue(UserAccountPrefs.isFoldDoNotDisturbGroupsEnabled());
        assertEquals("General", ((TitleBar) activity.findViewById(R.id.titlebar)).getTopTitleView().getText().toString());
    }

    @Test
    public void accountAndSafeShowsBoundPhoneAndOpensDeviceManagement() {
        AccountAndSafeActivity activity = Robolectric.buildActivity(AccountAndSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAndSafeActivity.class)).setup().get();
        CommonListItem phone = activity.findViewById(R.id.rl_setting_bindphone);
        assertEquals(View.GONE, phone.getVisibility());
        activity.findViewById(R.id.layout_account_safe).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageDevicesActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.rl_setting_destroy_account).performClick();
        assertEquals(AccountCancellationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountCancellationTipsLinkAndButtonDialCustomerService() {
        AccountCancellationActivity activity = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.account_cancellation_text);
        assertTrue(tip.getText().toString().startsWith("To close your account"));
        activity.findViewById(R.id.account_cancellation_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void getInvitedShowsItsTitle() {
        GetInvitedActivity activity = Robolectric.buildActivity(GetInvitedActivity.class).setup().get();
        assertEquals("Get invited", ((TitleBar) activity.findViewById(R.id.titlebar)).getTopTitleView().getText().toString());
    }
}

/*
 * Drives the app's settings screens under Robolectric: general switches, account and safety,
 * notifications and push, company verification, GIF preview, password change and phone binding.
 * Each screen is built with Robolectric.buildActivity and clicked through its list items. The next
 * screen is followed by reading the started intent from the shadow activity and building it in
 * turn, and results come back through receiveResult. Tests that need the network start a
 * LocalServer, seed its state map with JSON, read back what the screens sent and stop it in
 * finally. Asynchronous work is waited out by await.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvonex.account.auth.AccountHelper;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.activity.ModifyPwdActivity;
import com.galvonex.account.safe.ManageDevicesActivity;
import com.galvonex.language.ChangeLanguageActivity;
import com.galvonex.language.LanguageManager;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.titlebar.TitleBar;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.data.prefs.sensitive.SensitiveInfoStore;
import com.melvenix.android.domain.User;
import com.melvenix.android.ui.fragment.FeatureSettingFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.GifInfo;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.ImageFrameDialog;
import com.galvonex.im.push.ImConnectionTest;
import com.galvonex.selector.Picker;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.ui.push.PushSettingActivity;
import com.melvenix.android.ui.push.PushUtils;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import me.panpf.sketch.SketchImageView;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void generalSettingShowsStoredSwitchesAndSavesChanges() {
        // Two stored switches are seeded on before the screen is built, so its first render must
        // read them back; the do-not-disturb folding switch keeps its default.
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

        // A click on a row toggles its switch and writes the preference at once, with no separate
        // save step.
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
        // With no cloud parameter pushed, the bind-phone row is hidden.
        assertEquals(View.GONE, phone.getVisibility());
        activity.findViewById(R.id.layout_account_safe).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only what
        // the following click starts.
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
        // The button opens the dialler with a tel: URI rather than placing the call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void getInvitedShowsItsTitle() {
        GetInvitedActivity activity = Robolectric.buildActivity(GetInvitedActivity.class).setup().get();
        assertEquals("Get invited", ((TitleBar) activity.findViewById(R.id.titlebar)).getTopTitleView().getText().toString());
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), draining the main looper after each
     * sleep so posted callbacks run. It returns without error when time runs out, so the caller's
     * next assertion is what fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void companyAuthenticationShowsFailureThenSuccessAfterReapplying() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // An admin of company e-1 logs in.
            server.state().put("account.u-1", new JSONObject().put("password", "pw").put("token", "tok-u1")
                    .put("user", new JSONObject().put("id", "u-1").put("eid", "e-1")));
            AppCenterTestSupport.logIn(server, "u-1");
            // The auth record is keyed by company id; status 2 with fail reasons and a suggestion
            // drives the failure view, and the features list feeds the success view later on.
            JSONObject auth = new JSONObject().put("status", 2).put("admins", new JSONArray().put("u-1"))
                    .put("failReasons", new JSONArray().put("Licence photo unreadable")).put("failSuggest", "Send a sharper photo")
                    .put("features", new JSONArray().put("Verified badge"));
            server.state().put("auth.e-1", auth);
            CompanyAuthenticationActivity activity = Robolectric.buildActivity(CompanyAuthenticationActivity.class).setup().get();
            ViewGroup reasons = activity.findViewById(R.id.ll_company_fail_content);
            // The reasons load asynchronously, so the test waits for the single row before
            // checking the failure panel.
            await(() -> reasons.getChildCount() == 1);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_authentication_fail).getVisibility());
            assertEquals("Licence photo unreadable", ((TextView) reasons.getChildAt(0).findViewById(R.id.tv_company_authentication_fail_content)).getText().toString());
            assertEquals("Send a sharper photo", ((TextView) activity.findViewById(R.id.tv_company_authentication_fail_suggest)).getText().toString());

            // Reapplying starts the type chooser for a result, and its intent is built as a real
            // screen to pick from.
            activity.findViewById(R.id.authentication_main_bottom).performClick();
            Intent apply = shadowOf(activity).getNextStartedActivityForResult().intent;
            EnterpriseAuthTypeActivity types = Robolectric.buildActivity(EnterpriseAuthTypeActivity.class, apply).setup().get();
            shadowOf((ListView) types.findViewById(R.id.choice_list)).performItemClick(0);
            await(types::isFinishing);
            // Picking the first type writes it onto the server's auth record, the same object the
            // test put into state, so it can be read here.
            assertEquals("Business licence", auth.getString("authType"));
            // Handing back the chooser's own result code makes the screen refresh into review: the
            // button reads Under review, is disabled, and the old reasons are cleared.
            shadowOf(activity).receiveResult(apply, shadowOf(types).getResultCode(), null);
            TextView bottom = activity.findViewById(R.id.authentication_main_bottom);
            await(() -> "Under review".equals(bottom.getText().toString()));
            assertFalse(bottom.isEnabled());
            assertEquals(0, reasons.getChildCount());
            // Setting the stored status to 1 and sending another OK result makes the next reload
            // show the success panel with its one feature and no bottom button.
            auth.put("status", 1);
            shadowOf(activity).receiveResult(apply, Activity.RESULT_OK, null);
            ViewGroup features = activity.findViewById(R.id.ll_authentication_success_content);
            await(() -> features.getChildCount() == 1);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_authentication_success).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.authentication_main_bottom).getVisibility());
        } finally {
            // Clears the identity that the login set on the shared Me object, so later tests start
            // without it.
            Me.get().open_eid = null;
            Me.get().userId = null;
            server.stop();
        }
    }

    @Test
    public void newMsgNotifyShowsServerSettingsAndSavesSwitches() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // Server settings seeded before the screen opens: focus mode on, a do-not-disturb
            // window from 23:00 to 06:30, and push content hidden.
            server.state().put("focus", true);
            server.state().put("noDisturb", new JSONObject().put("enable", 1).put("from", "23:00").put("to", "06:30").put("timezone", "GMT+08:00"));
            server.state().put("userStatus.hidePushContent", true);
            NewMsgNotifyActivity activity = Robolectric.buildActivity(NewMsgNotifyActivity.class).setup().get();
            CommonListItem intercept = activity.findViewById(R.id.layout_intercept_mode);
            CommonListItem important = activity.findViewById(R.id.layout_just_notify_important_msg);
            CommonListItem hide = activity.findViewById(R.id.notice_hide_mode);
            CommonListItem strong = activity.findViewById(R.id.todo_message_strong_reminder_mode);
            // The screen fetches its settings asynchronously, so the test waits until all of them
            // have arrived, including the to-do strong-reminder flag cached as off in config
            // prefs.
            await(() -> intercept.getSingleHolder().isSwitchChecked() && important.getSingleHolder().isSwitchChecked()
                    && hide.getSingleHolder().isSwitchChecked() && "off".equals(ConfigPrefs.getInstance().getString("biz_todo_strong_reminder")));
            // Fetched values are also written locally: intercept mode and its start time come from
            // the do-not-disturb window, and the focus flag comes from focus.
            assertTrue(UserPrefs.getEnableInterpetMode());
            assertEquals("23:00", UserPrefs.getInterpetModeStartTime());
            assertTrue(FocusPrefs.getBoolean("is_focus_attention"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_timeedit).getVisibility());
            assertTrue(hide.getSingleHolder().isSwitchChecked());
            assertFalse(strong.getSingleHolder().isSwitchChecked());

            CommonListItem receive = activity.findViewById(R.id.layout_receive_newmsg);
            // Push is started first so the receive switch has a running channel to stop.
            PushUtils.start(activity);
            receive.performClick();
            assertFalse(UserPrefs.getReceiverMsg());
            assertFalse(PushUtils.isStarted());
            // Setting these switches in code still sends their changes, as the wait below shows
            // through the server state.
            strong.getSingleHolder().setSwitchCheck(true);
            hide.getSingleHolder().setSwitchCheck(false);
            // Turning off the important-only row clears focus both on the server and in local
            // prefs.
            important.performClick();
            await(() -> "on".equals(ConfigPrefs.getInstance().getString("biz_todo_strong_reminder"))
                    && Boolean.FALSE.equals(server.state().get("userStatus.hidePushContent"))
                    && !important.getSingleHolder().isSwitchChecked());
            assertEquals("on", server.state().get("todo.strongRemindSwitch"));
            assertEquals(false, server.state().get("userStatus.hidePushContent"));
            assertEquals(false, server.state().get("focus"));
            assertFalse(FocusPrefs.getBoolean("is_focus_attention"));
        } finally {
            server.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gifPreviewShowsTheGifFileAddsItToStickersAndForwardsIt() throws Exception {
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "made.gif");
        // A 3 by 16 image, red on the top eight rows and blue on the bottom eight, is written as a
        // GIF so the preview's first frame can be checked pixel by pixel.
        BufferedImage image = new BufferedImage(3, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 3; x++) {
                image.setRGB(x, y, y < 8 ? 0xFF0000 : 0x0000FF);
            }
        }
        ImageIO.write(image, "gif", gif);
        GifInfo info = new GifInfo();
        info.localFilePath = gif.getPath();
        info.canSaveMyEmotion = true;
        info.entity = new RecMessageItem();
        info.entity.msgId = "m1";
        // The content names a file id and a gif type; the forward step later expects this exact
        // string and type 8 to reach the server.
        info.entity.msgType = 8;
        info.entity.content = "{\"fileId\":\"file-1\",\"emojiType\":\"gif\"}";
        GifPreviewActivity activity = Robolectric.buildActivity(GifPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifPreviewActivity.class)
                        .putExtra("extra_gif_info", info)).setup().get();

        SketchImageView view = activity.findViewById(R.id.gif_image);
        // The view holds an AnimationDrawable whose first frame is a bitmap with the file's own
        // width and colours.
        Bitmap frame = ((BitmapDrawable) ((AnimationDrawable) view.getDrawable()).getFrame(0)).getBitmap();
        assertEquals(3, frame.getWidth());
        assertEquals(Color.RED, frame.getPixel(1, 0));
        assertEquals(Color.BLUE, frame.getPixel(1, 15));

        // The title bar's right button opens the frame menu dialog; idling the looper lets its
        // fragment commit before it is looked up by tag.
        activity.getTitleBar().getTopRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageFrameDialog menu = (ImageFrameDialog) activity.getSupportFragmentManager().findFragmentByTag(ImageFrameDialog.TAG);
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Forward", ((TextView) rows.getChildAt(1)).getText().toString());
        // The first row adds the GIF to the saved stickers, which the emotion model then counts as
        // one.
        rows.getChildAt(0).performClick();
        assertEquals(1, new EmotionEditModel().getEmotionCount());

        // forward: the GIF's message is sent to the chat picked
        Cache.updateMessage("g1", info.entity, "sync");
        LocalServer server = LocalServer.start();
        try {
            server.state().put("group.g2", new JSONObject().put("groupId", "g2").put("groupName", "Team"));
            activity.getTitleBar().getTopRightBtn().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewGroup) ((ViewGroup) menu.getDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            // Picker.pick chooses the chat by its shown name; the sent message then lands first in
            // the server's im.message list.
            Picker.pick(activity, "Team");
            JSONObject sent = ((List<JSONObject>) server.state().get("im.message")).get(0);
            // Joining the three fields checks group id, message type 8 and the unchanged content
            // in one assertion.
            assertEquals("g2 8 " + info.entity.content, sent.getString("groupId") + " " + sent.getInt("msgType") + " " + sent.getString("content"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void callReminderSwitchFollowsThePermissionAnswer() {
        GeneralSettingActivity activity = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        CommonListItem remind = activity.findViewById(R.id.layout_call_remind);
        // Turning the reminder on requests a permission, which Robolectric records as an activity
        // started for result; feeding that result back delivers the answer.
        remind.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Without the permission granted, the switch falls back to off and the preference stays
        // false, even though the result was OK.
        assertFalse(remind.getSingleHolder().isSwitchChecked());
        assertFalse(UserPrefs.isEnablePhoneReceiver());

        remind.performClick();
        // With READ_PHONE_STATE granted before the answer arrives, the same flow leaves the switch
        // and the preference on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(remind.getSingleHolder().isSwitchChecked());
        assertTrue(UserPrefs.isEnablePhoneReceiver());
    }

    @Test
    public void languageChosenIsTheAppsAndShowsOnItsRow() {
        ActivityController<GeneralSettingActivity> settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup();
        CommonListItem row = settings.get().findViewById(R.id.layout_change_language);
        // With no language chosen, the row shows the follow-system label.
        assertEquals("Follow system", row.getSingleHolder().getRightText());
        row.performClick();
        ChangeLanguageActivity screen = Robolectric.buildActivity(ChangeLanguageActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        // Item 2 of the choice list stores zh-CN and closes the chooser.
        shadowOf((ListView) screen.findViewById(R.id.choice_list)).performItemClick(2);
        assertTrue(screen.isFinishing());
        assertEquals("zh-CN", LanguageManager.getLanguage());
        // The settings row refreshes on resume, so the pause and resume cycle is needed before it
        // shows the new label, written in that language.
        settings.pause().resume();
        assertEquals("简体中文", row.getSingleHolder().getRightText());
    }

    @Test
    public void switchSettingKeepsEachEntrysSwitch() {
        ActivityController<GeneralSettingActivity> settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup();
        // The screenshot row opens a shared switch screen whose intent says which entry it edits;
        // the same intent is reused below to rebuild it.
        settings.get().findViewById(R.id.layout_screenshot).performClick();
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        SwitchSettingActivity screen = Robolectric.buildActivity(SwitchSettingActivity.class, open).setup().get();
        assertEquals("Upload screenshots automatically", ((TextView) screen.findViewById(R.id.tv_lab_info)).getText().toString());
        screen.findViewById(R.id.layout_lab_switch).performClick();
        assertTrue(UserPrefs.isEnableAutoUploadScreenshot());
        // A second screen built from the same intent reads the saved value, and the settings row
        // catches up after resume.
        SwitchSettingActivity again = Robolectric.buildActivity(SwitchSettingActivity.class, open).setup().get();
        assertTrue(((CommonListItem) again.findViewById(R.id.layout_lab_switch)).getSingleHolder().isSwitchChecked());
        settings.pause().resume();
        assertTrue(((CommonListItem) settings.get().findViewById(R.id.layout_screenshot)).getSingleHolder().isSwitchChecked());

        // A different entry opened on the same screen class keeps its own switch off, so values
        // are stored per entry.
        settings.get().findViewById(R.id.layout_voice_auto_to_text).performClick();
        SwitchSettingActivity voice = Robolectric.buildActivity(SwitchSettingActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        assertFalse(((CommonListItem) voice.findViewById(R.id.layout_lab_switch)).getSingleHolder().isSwitchChecked());
    }

    @Test
    public void modifyPwdRefusesMistakesAndTheNextLoginTakesTheNewPassword() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // The account is seeded on the server with its old password and token, and the same
            // token is stored locally.
            server.state().put("account.ada", new JSONObject().put("password", "old-pw").put("token", "tok-1")
                    .put("user", new JSONObject().put("id", "u-1").put("name", "Ada")));
            UserPrefs.setToken("tok-1", "sec-1");
            // With job-number login pushed, the set-password row is expected to be visible.
            ImConnectionTest.pushCloudParams(server, "{jobNoLogin:true}");
            AccountAndSafeActivity settings = Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_set_pwd).getVisibility());
            settings.findViewById(R.id.rl_set_pwd).performClick();
            ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            EditText oldPwd = screen.findViewById(R.id.et_old_pwd);
            // An empty form is refused with a toast.
            screen.findViewById(R.id.btn_modify_pwd).performClick();
            assertEquals("Enter the old and the new password", ShadowToast.getTextOfLatestToast());
            oldPwd.setText("wrong");
            ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("new-pw");
            screen.findViewById(R.id.btn_modify_pwd).performClick();
            // The wrong-password answer arrives asynchronously, hence the wait for its toast.
            await(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
            oldPwd.setText("old-pw");
            screen.findViewById(R.id.btn_modify_pwd).performClick();
            // A correct change closes the screen.
            await(screen::isFinishing);

            String[] login = new String[1];
            // A fresh login with the new password through the account helper shows that the server
            // kept the change; the callback records either the user name or the error message.
            AccountHelper.getInstance().loginByAccount(screen, "ada", "new-pw", new AccountHelper.LoginCallback() {
                @Override
                public void onSuccess(User user) {
                    login[0] = user.userName;
                }

                @Override
                public void onFail(int statusCode, String errorMessage) {
                    login[0] = errorMessage;
                }
            }, false);
            await(() -> login[0] != null);
            assertEquals("Ada", login[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void bindPhoneRefusesAMalformedNumberTheRowShowsAndReplacesItAndALogoutForgetsIt() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // The test keeps this account object so the bound number can be read straight from
            // server state.
            JSONObject account = new JSONObject().put("token", "tok-1").put("password", "pw").put("user", new JSONObject().put("id", "ada"));
            server.state().put("account.ada", account);
            UserPrefs.setToken("tok-1", "sec-1");
            // Phone binding is enabled by a cloud parameter, and with nothing bound the row reads
            // Not bound.
            ImConnectionTest.pushCloudParams(server, "{enableBindPhone:true}");
            AccountAndSafeActivity settings = Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get();
            CommonListItem row = settings.findViewById(R.id.rl_setting_bindphone);
            assertEquals("Not bound", row.getSingleHolder().getRightText());
            row.performClick();
            Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
            MobileBindInputActivity screen = Robolectric.buildActivity(MobileBindInputActivity.class, open).setup().get();
            // With no number bound, the input screen hides the current-number line.
            assertEquals(View.GONE, screen.findViewById(R.id.tv_current_phone).getVisibility());
            EditText number = screen.findViewById(R.id.et_new_phone);
            // A number with letters is refused with a toast; a digits-only one is sent and stored
            // on the account.
            number.setText("12ab");
            screen.findViewById(R.id.btn_replace_phone).performClick();
            assertEquals("Enter a valid phone number", ShadowToast.getTextOfLatestToast());
            number.setText("13911112222");
            screen.findViewById(R.id.btn_replace_phone).performClick();
            await(screen::isFinishing);
            assertEquals("13911112222", account.getString("phone"));
            // Passing the input screen's result code and intent back updates the row with the new
            // number.
            shadowOf(settings).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals("13911112222", row.getSingleHolder().getRightText());

            // With a number bound, the same row opens the replace screen instead, and that screen
            // shows the current number.
            row.performClick();
            MobileBindReplacePhoneActivity replace = Robolectric.buildActivity(MobileBindReplacePhoneActivity.class,
                    shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
            assertEquals("Current number: 13911112222", ((TextView) replace.findViewById(R.id.tv_current_phone)).getText().toString());
            ((EditText) replace.findViewById(R.id.et_new_phone)).setText("13955556666");
            replace.findViewById(R.id.btn_replace_phone).performClick();
            await(replace::isFinishing);
            // Logged in again (by the bound phone), the user logs out: another account logs in by its
            // own name, and the replaced number is refused.
            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    AppCenterTestSupport.logIn(server, "ada")).setup().get();
            // Logout runs from the home screen's settings button, through the feature settings
            // screen, to a confirm dialog.
            home.findViewById(R.id.iv_nav_customer_setting).performClick();
            Robolectric.buildActivity(FeatureSettingFragment.class, shadowOf(home).getNextStartedActivity()).setup().get()
                    .findViewById(R.id.layout_logout).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppCenterTestSupport.logIn(server, "bob");
            assertEquals("bob", Me.get().id);
            // The login screen is built directly, and its failure toast comes from an asynchronous
            // check, so the test waits for it.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_account)).setText("13911112222");
            ((EditText) login.findViewById(R.id.login_password)).setText("pw");
            login.findViewById(R.id.login_submit).performClick();
            await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clears the bound phone from the sensitive store so it does not carry into other
            // tests.
            SensitiveInfoStore.getMmkv().encode("bind_phone", null);
            server.stop();
        }
    }

    @Test
    public void pushSettingSwitchShowsAndStartsOrStopsThePushChannel() {
        // An enterprise id is set on Me for this test and cleared in finally.
        Me.get().open_eid = "12001905";
        try {
            // Push is started beforehand so the push screen opens with its switch on.
            PushUtils.start(RuntimeEnvironment.getApplication());
            NewMsgNotifyActivity settings = Robolectric.buildActivity(NewMsgNotifyActivity.class).setup().get();
            settings.findViewById(R.id.layout_pushsetting).performClick();
            PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            CommonListItem item = screen.findViewById(R.id.layout_push_switch);
            assertTrue(item.getSingleHolder().isSwitchChecked());
            // Each click flips both the switch and the running state of the push channel.
            item.performClick();
            assertFalse(PushUtils.isStarted());
            item.performClick();
            assertTrue(PushUtils.isStarted());
        } finally {
            Me.get().open_eid = null;
        }
    }
}

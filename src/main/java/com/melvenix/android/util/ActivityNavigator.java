package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.eas.eclite.cache.Cache;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.service.SyncManager;
import com.melvenix.client.R;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.contact.sync.ContactSyncManager;
import com.galvonex.room.base.RoomManager;
import com.melvenix.android.dao.DbInitializer;
import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;

/**
 * Opens the app's screens.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Opens the login screen and closes the current one.
     */
    public static void goToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Starts the app anew from its launcher activity, on a fresh task, with the extras if any.
     */
    public static void relaunch(Context context, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Forgets the account: its stored user data and the session; the app is logged out.
     */
    public static void clearAccount(Context context) {
        UserPrefs.clear();
        clearSession();
        CommonPrefs.setLoggedIn(false);
    }

    /**
     * Ends the session in memory; the stored account stays.
     */
    public static void clearSession() {
        AuthState.reset();
    }

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Opens the forward screen (the one registered for "cloudhub://forward") for a result, with the
     * link message to forward.
     */
    public static void forward(Activity activity, String msgTitle, String appName, String appTitle,
                               String appContent, String url, String appThumb, int requestCode) {
        Intent intent = com.galvonex.router.ServiceRouter.intentOf(activity, "cloudhub://forward", null);
        if (intent == null) {
            return;
        }
        intent.putExtra("msgTitle", msgTitle).putExtra("appName", appName).putExtra("appTitle", appTitle)
                .putExtra("appContent", appContent).putExtra("url", url).putExtra("appThumb", appThumb);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the forward screen (the one registered for "cloudhub://forward") with the message, its
     * group and whether it may go to the company's own groups.
     */
    public static void forwardMessage(Activity activity, com.dornemex.eas.eclite.model.RecMessageItem msg,
                                      int forwardType, com.dornemex.eas.eclite.model.Group group, boolean innerGroup) {
        Intent intent = com.galvonex.router.ServiceRouter.intentOf(activity, "cloudhub://forward", null);
        if (intent == null) {
            return;
        }
        activity.startActivity(intent.putExtra("message", msg)
                .putExtra("forwardType", forwardType).putExtra("group", group).putExtra("innerGroup", innerGroup));
    }

    /**
     * Fetches the info of the persons of the accounts (name, department, phone, email) from the
     * server and keeps it in PersonDao, over what is stored of each; waits for the answer. A
     * failure leaves PersonDao as it was.
     */
    public static void syncPersons(java.util.List<String> accounts) {
        com.galvonex.request.GetPersonInfoRequest request = new com.galvonex.request.GetPersonInfoRequest(null);
        request.setParams(com.dornemex.emp.shell.config.ShellSession.getInstance().getOpenToken(),
                new org.json.JSONArray(accounts).toString());
        com.galvonex.networksdk.network.Response<java.util.List<com.dornemex.eas.eclite.model.PersonInfo>> response =
                com.galvonex.networksdk.network.RequestManager.getInstance().execute(request);
        if (response.isSuccess() && response.getResult() != null) {
            com.melvenix.android.dao.PersonDao dao = com.melvenix.android.dao.PersonDao.getInstance();
            for (com.dornemex.eas.eclite.model.PersonInfo person : response.getResult()) {
                dao.savePerson(person.parserToPerson(dao.getPerson(person.id)));
            }
        }
    }

    /** Opens the person's detail screen. */
    public static void showPersonDetail(Activity activity, com.dornemex.eas.eclite.model.PersonDetail person) {
        activity.startActivity(new android.content.Intent("com.melvenix.action.PERSON_DETAIL")
                .setPackage(activity.getPackageName())
                .putExtra("personId", person.id)
                .putExtra("person", person));
    }

    public static void start(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startForResult(Activity activity, Class<? extends Activity> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    public static void startActivity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * True when the server's address book time is newer than the local one (text of equal width),
     * or nothing is stored yet; an empty server time is never newer.
     */
    public static boolean isAddressBookStale(Context context, String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return false;
        }
        String local = UserPrefs.getInstance().getStringValue("addressBookUpdateTime");
        return TextUtils.isEmpty(local) || serverTime.compareTo(local) > 0;
    }

    /** Fetches the contacts changed since the local address book time. */
    public static void refreshAddressBook(Context context) {
        SyncManager.getInstance().syncAddressBook();
    }

    /**
     * The server ended this login: the account is forgotten and the login screen shows the reason;
     * with erase, the local messages go too.
     */
    public static void showForceLogoutDialog(Context context, String message, boolean erase) {
        clearAccount(context);
        if (erase) {
            Cache.clearMessages();
        }
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra("forceLogoutMessage", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void setTodoNoticeTime(long time) {
        FocusPrefs.setUpdateTime("todoNotice", time);
    }

    /** Tells the user that another company of theirs has new messages. */
    public static void showCrossNetworkMessage() {
        Toast.makeText(ResUtils.getAppContext(), R.string.cross_network_new_message, Toast.LENGTH_SHORT).show();
    }

    /** The colleagues tab's unread count, as of the time. */
    public static void setColleagueUnread(long time, int unreadCount) {
        FocusPrefs.setUpdateTime("colleague", time);
        FocusPrefs.getInstance().putInt("colleagueUnread", unreadCount);
    }

    public static void setYzjCallTime(long time) {
        FocusPrefs.setUpdateTime("yzjCall", time);
    }

    /**
     * After a login: runs the account's set-up that the start screen runs before home (its
     * databases, the contact sync), opens the home screen with the extras, if any, then lets the
     * callback finish the login screen.
     */
    public static void enterAfterLogin(Activity activity, Bundle extras, UrlHandler.FinishCallback callback,
                                       boolean fromGuide, boolean clearTop) {
        // The databases open for this account, not one logged in before.
        RoomManager.reset();
        DbInitializer.init();
        ContactSyncManager.getInstance().sync(null);
        Intent intent = new Intent(activity, com.melvenix.android.ui.fragment.HomeMainFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public static void launch(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /** A one-to-one chat with the person. */
    public static void openChat(Activity activity, String name, String personId) {
        activity.startActivity(new Intent(activity, com.galvonex.im.chat.ui.ChatActivity.class)
                .putExtra("userId", personId).putExtra("title", name));
    }

    /**
     * The member list of the user's own department (the unassigned members while they have none),
     * with the user among them when showMe, for a result.
     */
    public static void openContacts(Activity activity, boolean showMe, boolean selectMode, boolean showOrg,
                                    String title, int requestCode) {
        Bundle extras = new Bundle();
        String department = UserPrefs.getDepartment();
        extras.putString("orgName", TextUtils.isEmpty(department) ? activity.getString(R.string.org_unallot_department) : department);
        extras.putBoolean("isOrgItemClick", showMe);
        activity.startActivityForResult(new Intent(activity,
                com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity.class).putExtras(extras), requestCode);
    }
}

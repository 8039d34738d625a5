/*
 * Stores the signed-in account's profile, tokens, login account, sync timestamps and many
 * per-account feature flags behind static getter and setter pairs over one shared preferences
 * store. The screen name, bound phone and bound email are kept apart in the MMKV store from
 * SensitiveInfoStore. setUser and getUser move a User to and from fixed keys. clear() resets
 * account values at logout by writing empty or default values instead of deleting keys. Most other
 * pairs build their key at call time from a prefix taken from AuthState, Me or the stored
 * wbUserId, so a getter finds a value only while the same prefix is current as when it was
 * written.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.sensitive.SensitiveInfoStore;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.SharedPrefs;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.local.EmpConfig;

/**
 * Every member is static and goes through the single mUserPrefs instance, so all callers read and
 * write one shared set of keys.
 */
public class UserPrefs {
    private static final String USER_PREFS_NAME = "melvenix_user";
    /**
     * These five private keys are used exactly as written, with no account prefix. clear() does
     * not touch them, so they survive logout. The two intelligent-check-in keys can only be
     * removed through their remove methods below.
     */
    private static final String KEY_HIDE_INTELLIGENT_CHECK_IN = "key_hide_intelligent_check_in";
    private static final String KEY_ENABLE_INTELLIGENT_CHECK_IN = "key_enable_intelligent_check_in";
    private static final String KEY_VOICE_ASSISTANT_MUTE = "key_voice_assistant_mute";
    private static final String KEY_CLICK_CHECK_IN_POINT = "key_click_check_in_red_point";
    private static final String KEY_OPEN_CUSTOM_FRONT_CAMERA = "key_open_custom_front_camera";
    private static final String TOP_TEXT_SHARE = "top_text_share";
    /**
     * These public constants are suffixes. The per-account key is getWbUserId() followed by the
     * constant. For example, wbUserId "u1" and ENABLE_PHONE_RECEIVER give the key
     * "u1enable_phone_receiver". Only the bare constant is the unprefixed legacy key.
     */
    public static final String ENABLE_GESTURE_STATUS = "enable_GESTURE_status";
    public static final String ENABLE_PHONE_RECEIVER = "enable_phone_receiver";
    @Deprecated
    public static final String ENABLE_SHOWICON_STATUS = "enable_showicon_status";
    public static final String ENABLE_SHOWICON_DESKTOP = "enable_showicon_desktop";
    public static final String ENABLE_SHOW_PUSHDIALOG = "enable_show_pushdialog";
    public static final String ENABLE_AUTO_UPLOAD_SCRRENSHOT = "enable_auto_upload_scrrenshot";
    public static final String ENABLE_AUTO_UPLOAD_SCRRENSHOT_TIP = "enable_auto_upload_scrrenshot_tip";

    /**
     * Suffixes for the two group-sync flags. The internal flag is prefixed with Me.get().id and
     * the external flag with Me.get().getUserId(), so the two readers must keep those same
     * accessors.
     */
    private static final String IS_INIT_GROUP = "is_init_group";
    private static final String IS_INIT_EXT_GROUP = "is_init_ext_group";

    private static final String REFERRAL_AWARD_UNREAD = "referral_award";

    /**
     * Every setting in this class lives in this one "melvenix_user" file. Many keys carry a prefix
     * (the AuthState network, a Me id or userId, or wbUserId) so their values stay apart per
     * account. Unprefixed keys are shared by all accounts on the device. Key strings are what is
     * stored, so renaming one, even a misspelled one, orphans the values already saved under it.
     */
    private static final SharedPrefs mUserPrefs = new SharedPrefs(USER_PREFS_NAME);

    /**
     * Exposes the raw store so callers can reach keys not wrapped here. Any such key shares one
     * namespace with every literal and prefixed key in this class.
     */
    public static SharedPrefs getInstance() {
        return mUserPrefs;
    }

    /**
     * Writes every profile field in one editor chain and then stores the screen name in MMKV with
     * a separate call. Because every field is overwritten, setUser(new User()) in clear() replaces
     * each stored value with what a fresh User holds.
     */
    public static void setUser(User user) {
        getInstance().getEditor()
                .putString("user_name", user.getUserName())
                .putString("companyName", user.getCompanyName())
                .putString("domainName", user.getUserDomain())
                .putBoolean("publicUser", user.getPublicUser())
                .putString("user_uid", user.getId())
                .putString("profile_image_url",
                        user.profileImageUrl)
                .putString("email", user.email)
                .putString("department", user.department)
                .putString("networkType",
                        user.getDefaultNetworkType()).commit();
        // The screen name goes to the sensitive MMKV store, not the preferences file. getUser
        // reads it back from there under the same "screen_name" key.
        SensitiveInfoStore.getMmkv().encode("screen_name", user.getScreenName());
    }

    /**
     * A null user is ignored and the stored profile stays as it was. Any other user is written
     * exactly as setUser writes it.
     */
    public static void saveCurrentLoginUser(User user) {
        if (user == null) {
            return;
        }
        setUser(user);
    }

    /**
     * The "network" key is also written by setTokenAndNetworkId, so whichever of the two runs last
     * decides what getNetwork returns.
     */
    public static void setNetwork(String network) {
        getInstance().getEditor()
                .putString("network", network)
                .commit();
    }

    /**
     * Returns "" when the key is absent. clear() also writes "" here, through both setNetwork and
     * setTokenAndNetworkId.
     */
    public static String getNetwork() {
        return getInstance().getString("network", "");
    }

    /**
     * Builds a new User from the stored keys on every call and never returns null. Changing the
     * returned object does not change the store until it is passed to setUser or
     * saveCurrentLoginUser.
     */
    public static User getUser() {
        User localUser = new User();
        localUser.screenName = SensitiveInfoStore.getMmkv().decodeString("screen_name", "");
        localUser.userName = getInstance().getStringValue("user_name");
        localUser.companyName = getInstance().getStringValue("companyName");
        localUser.userDomain = getInstance().getStringValue("domainName");
        localUser.email = getInstance().getStringValue("email");
        localUser.department = getInstance().getStringValue("department");
        localUser.setPublicUser(getInstance()
                .getBoolean("publicUser"));
        localUser.id = getInstance().getStringValue("user_uid");
        localUser.profileImageUrl = getInstance().getStringValue("profile_image_url");
        localUser.setDefaultNetworkType(getInstance().getStringValue("networkType"));
        return localUser;
    }

    /**
     * Logout reset. Most keys it writes are unprefixed and shared by all accounts. Per-account
     * keys built from wbUserId, getUserId() or the userId field are left in place, so each account
     * keeps its own flags for its next login. The one prefixed key reset here is
     * PublicAccoutLastUpdateTime, which is built from Me.get().id. Me must therefore still hold
     * the leaving account when clear() runs.
     */
    public static void clear() {
        // A fresh User carries default field values, so this one call overwrites every profile key
        // and the MMKV screen name.
        setUser(new User());
        setToken("", "");
        // The bound phone belongs to the account: the next login goes by the typed account.
        SensitiveInfoStore.getMmkv().encode("bind_phone", "");
        setUserAccount("");
        setNetwork("");
        setTokenAndNetworkId("", "", "");
        setDepartment("");
        setIfHasSetPwd(false);
        // Its key includes Me.get().id, so only the current account's timestamp is reset here.
        // Other accounts' values stay.
        setPublicAccoutLastUpdateTime(null);
        setContactJson(null);
        setParttimeJobJson(null);
        // Set back to true, the same value getIfNeedSetAvatarAndName returns for a missing key.
        setIfNeedSetAvatarAndName(true);

        setBindedWechat(false);
        setLoginAccount("");
        setFieldLoginAccount("");
        setExtGroupLastUpdateTime("");
        setExtMsgLastReadUpdateTime("");
        setLocalExtGroupUserChangeTs(0);
        //退出外部群时间
        setExitExtGroupsLastUpdateTime("");
        setExtFriendApplyNumber(0);

        setIsRecommendPartnerClose(false);

        // Literal key written through the generic int setter. It carries no prefix, so this one
        // count is shared by every account and reset for all of them at once.
        setIntUserParam("referral_award_unread_count", 0);
    }

    /**
     * Leaves "networkId" and "network" untouched. When the network changes together with the
     * token, setTokenAndNetworkId is the call that updates all of them.
     */
    public static void setToken(String token, String tokenSecret) {
        getInstance().getEditor()
                .putString("token", token)
                .putString("tokenSecret", tokenSecret)
                .commit();
    }

    /**
     * Stores id under both "networkId" and "network". After this call getNetworkId() and
     * getNetwork() return the same value, until setNetwork changes only the second one.
     */
    public static void setTokenAndNetworkId(String token, String secret, String id) {
        getInstance().getEditor()
                .putString("token", token)
                .putString("tokenSecret", secret)
                .putString("networkId", id)
                .putString("network", id).commit();
    }

    /**
     * Stored in the preferences file, apart from the bound phone, which lives in MMKV under
     * "bind_phone". clear() resets the bound phone but not "phones".
     */
    public static void setPhones(String phones) {
        getInstance().getEditor()
                .putString("phones", phones)
                .commit();
    }

    /**
     * Changing this value switches the prefix for every wbUserId-keyed flag below. Flags saved
     * under the old id are then no longer read. clear() does not reset this key.
     */
    public static void setWbUserId(String wbUserId) {
        getInstance().getEditor()
                .putString("wbUserId", wbUserId)
                .commit();
    }

    public static void setContactJson(String json) {
        getInstance().getEditor()
                .putString("contact_login_json", json)
                .commit();
    }

    /**
     * Returns "" when the key is absent. clear() writes null here through setContactJson.
     */
    public static String getContactJson() {
        return getInstance()
                .getString("contact_login_json", "");
    }

    public static void setParttimeJobJson(String json) {
        getInstance().getEditor()
                .putString("ParttimeJob_login_json", json)
                .commit();
    }

    public static String getParttimeJobJson() {
        return getInstance()
                .getString("ParttimeJob_login_json", "");
    }

    /**
     * Returns "" when unset. Every prefixed key then collapses to its bare suffix. For example, ""
     * + ENABLE_PHONE_RECEIVER is "enable_phone_receiver", which is the very legacy key that
     * isEnablePhoneReceiver falls back to.
     */
    public static String getWbUserId() {
        return getInstance().getString("wbUserId", "");
    }

    /**
     * Read from MMKV, not the preferences file. In this class the only write to "bind_phone" is
     * the reset to "" in clear().
     */
    public static String getBindPhone() {
        return SensitiveInfoStore.getMmkv().decodeString("bind_phone", "");
    }

    public static String getPhones() {
        return getInstance().getString("phones", "");
    }

    /**
     * Read from MMKV like the bound phone, but clear() does not reset "bind_email".
     */
    public static String getBindEmail() {
        return SensitiveInfoStore.getMmkv().decodeString("bind_email", "");
    }

    /**
     * Written only through setTokenAndNetworkId in this class, which also copies the same id into
     * "network".
     */
    public static String getNetworkId() {
        return getInstance().getStringValue("networkId");
    }

    public static String getToken() {
        return getInstance().getStringValue("token");
    }

    public static String getTokenSecret() {
        return getInstance().getStringValue("tokenSecret");
    }

    // 是否开启了wifi签到
    public static void setIsOpenWifiSign(boolean open) {
        // The prefix comes from AuthState.getNetwork(), not from this store's "network" key. For
        // example, network "n1" stores the flag under "n1IsOpenWifiSign". The flag is therefore
        // kept per network, and the getter only finds it while the same network is current.
        getInstance().putBoolean(AuthState.getNetwork() + "IsOpenWifiSign",
                open);
    }

    /**
     * Defaults to false when the current network has no stored value.
     */
    public static boolean getIsOpenWifiSign() {
        return getInstance().getBoolean(AuthState.getNetwork()
                + "IsOpenWifiSign", false);
    }

    // 本地存储用户账号
    /** @deprecated */
    public static void setUserAccount(String account) {
        getInstance().putString("user_account", account);
    }

    /** @deprecated */
    public static String getUserAccount() {
        return getInstance().getStringValue("user_account");
    }

    public static void setIfHasSetPwd(boolean ifHasSetPwd) {
        getInstance().putBoolean("user_if_has_set_pwd", ifHasSetPwd);
    }


    /**
     * Shares the "department" key with setUser. setDepartment and setUser overwrite each other,
     * and getUser() sees whichever wrote last.
     */
    public static String getDepartment() {
        return getInstance().getStringValue("department");
    }

    public static void setDepartment(String dept) {
        getInstance().putString("department", dept);
    }

    /**
     * "job_title" is written by neither setUser nor clear(), so it survives logout and is not part
     * of getUser().
     */
    public static String getJobTitle() {
        return getInstance().getStringValue("job_title");
    }

    public static void setJobTitle(String jobtitle) {
        getInstance().putString("job_title", jobtitle);
    }

    /**
     * A null from the store is mapped to "", so callers never get null from this method.
     */
    public static String getCurrentInputUserName() {
        String name = getInstance().getStringValue("CurrentInputUserName");
        if (name == null) {
            name = "";
        }
        return name;
    }

    public static void setCurrentInputUserName(String userName) {
        getInstance().putString("CurrentInputUserName", userName);
    }

    // 设置是否需要接收推送消息的选项
    public static void setCloudHomePushMessageChoice(boolean receive) {
        getInstance().putBoolean("IfReceivePushMessageChoice",
                receive);
    }

    /**
     * Unprefixed and false when never set. clear() does not reset it.
     */
    public static boolean getCloudHomePushMessageChoice() {
        return getInstance().getBoolean("IfReceivePushMessageChoice",
                false);
    }

    public static void setPublicAccoutLastUpdateTime(String time) {
        getInstance().putString(
                Me.get().id + "PublicAccoutLastUpdateTime", time);
    }

    public static String getPublicAccoutLastUpdateTime() {
        return getInstance().getStringValue(
                Me.get().id + "PublicAccoutLastUpdateTime");
    }

    /**
     * Unprefixed, so one timestamp is shared by all accounts, and clear() does not reset it.
     */
    public static void setMCloudParamLastUpdateTime(String param) {
        getInstance().putString("MCloudParamLastUpdateTime", param);
    }

    public static String getMCloudParamLastUpdateTime() {
        return getInstance().getStringValue("MCloudParamLastUpdateTime");
    }

    //********* 群组 *******
    // 最近一次同步的群组消息
    public static String getExtGroupLastUpdateTime() {
        // Unprefixed, so it is shared across accounts. clear() writes "" here, which makes the
        // next login sync external groups from scratch.
        return getInstance().getStringValue("ExtGroupLastUpdateTime");
    }

    public static void setExtGroupLastUpdateTime(String timeStamp) {
        getInstance().putString("ExtGroupLastUpdateTime", timeStamp);
    }

    /**
     * 本地存储的外部群中，返回服务端是否有外部群用户数量变更
     */
    public static long getLocalExtGroupUserChangeTs() {
        // Read without an explicit default. clear() resets it to 0.
        return getInstance().getLong("LocalExtGroupUserChangeTs");
    }

    /**
     * 本地存储的外部群中，记录服务端是否有外部群用户数量变更的时间
     */
    public static void setLocalExtGroupUserChangeTs(long extLastUpdateTime) {
        getInstance().putLong("LocalExtGroupUserChangeTs", extLastUpdateTime);
    }

    // 最近一次同步的退出群消息

    public static String getExitGroupsLastUpdateTime() {
        // Prefixed with Me.get().id, unlike the external-group timestamps. clear() does not reset
        // it, so each account keeps its own sync point across logins.
        return getInstance().getStringValue(
                Me.get().id + "ExitGroupsLastUpdateTime");
    }

    public static void setExitGroupsLastUpdateTime(String time) {
        getInstance().putString(
                Me.get().id + "ExitGroupsLastUpdateTime", time);
    }

    // 最近一次同步的退出外部群消息
    public static String getExitExtGroupsLastUpdateTime() {
        return getInstance().getStringValue("ExitExtGroupsLastUpdateTime");
    }

    public static void setExitExtGroupsLastUpdateTime(String time) {
        getInstance().putString("ExitExtGroupsLastUpdateTime", time);
    }

    //***********************************

    // 最近一次同步的外部群聊天记录
    public static String getExtMsgLastReadUpdateTime() {
        return getInstance().getStringValue("ExtMsgLastReadUpdateTime");
    }

    public static void setExtMsgLastReadUpdateTime(String time) {
        getInstance().putString("ExtMsgLastReadUpdateTime", time);
    }

    //登录的account，为空时取登录配置中的用户名保存，并清空登录配置中的用户名
    public static String getLoginAccount() {
        // One-time migration. Suppose "login_account" is "" or absent and EmpConfig holds "acct1".
        // Then "acct1" is copied here, EmpConfig's user name is set to "", and "acct1" is
        // returned. Later calls read "acct1" from this store. If EmpConfig also holds "", then ""
        // is stored and returned, and the migration check runs again on the next call.
        if (getInstance().getString("login_account", "").equals("")) {
            String account = EmpConfig.getInstance().getUserName();
            setLoginAccount(account);
            EmpConfig.getInstance().setUserName("");
            return account;
        }
        return getInstance().getString("login_account", "");
    }

    public static void setLoginAccount(String login_account) {
        getInstance()
                .putString("login_account", login_account);
    }

    public static void setFieldLoginAccount(String account) {
        getInstance().putString("FieldLoginAccount", account);
    }

    /**
     * Same migration as getLoginAccount, and it uses the same EmpConfig user name. Whichever of
     * the two getters finds its key empty first takes that name and blanks it in EmpConfig. The
     * other getter then copies "" instead.
     */
    public static String getFieldLoginAccount() {
        if ("".equals(getInstance().getString("FieldLoginAccount", ""))) {
            String account = EmpConfig.getInstance().getUserName();
            setFieldLoginAccount(account);
            EmpConfig.getInstance().setUserName("");
            return account;
        }
        return getInstance().getString("FieldLoginAccount", "");
    }

    /**
     * wifi自动签到的上班时间段，默认08:00-10:00
     */
    public static void setWifiAutoSignStartFromTime(String time) {
        getInstance().putString(
                Me.get().id + "WifiAutoSignStartFromTime", time);
    }

    /**
     * Keys are prefixed with Me.get().id, so each account keeps its own window. The stored text is
     * returned as is, with no parsing or format check.
     */
    public static String getWifiAutoSignStartFromTime() {
        return getInstance().getString(
                Me.get().id + "WifiAutoSignStartFromTime", "08:00");
    }

    public static void setWifiAutoSignStartToTime(String time) {
        getInstance().putString(
                Me.get().id + "WifiAutoSignStartToTime", time);
    }

    public static String getWifiAutoSignStartToTime() {
        return getInstance().getString(
                Me.get().id + "WifiAutoSignStartToTime", "10:00");
    }

    // 下班时间段
    public static void setWifiAutoSignEndFromTime(String time) {
        getInstance().putString(
                Me.get().id + "WifiAutoSignEndFromTime", time);
    }

    /**
     * The off-duty window defaults to 17:00 through 19:00 when nothing has been stored for the
     * current Me id.
     */
    public static String getWifiAutoSignEndFromTime() {
        return getInstance().getString(
                Me.get().id + "WifiAutoSignEndFromTime", "17:00");
    }

    public static void setWifiAutoSignEndToTime(String time) {
        getInstance().putString(
                Me.get().id + "WifiAutoSignEndToTime", time);
    }

    public static String getWifiAutoSignEndToTime() {
        return getInstance().getString(
                Me.get().id + "WifiAutoSignEndToTime", "19:00");
    }

    /**
     * 签到引导设置
     */
    public static void setNeedGuideSignIn(boolean isFirstSelect) {
        getInstance().putBoolean(Me.get().id + "isNeedGuideSignIn",
                isFirstSelect);
    }

    public static boolean isNeedGuideSignIn() {
        // Read without an explicit default and prefixed with Me.get().id, so a new account starts
        // from the store's default for a missing key.
        return getInstance().getBoolean(Me.get().id + "isNeedGuideSignIn");
    }

    // 忽略无签到组提示
    public static void setIgnoreNoSignGroupTip(boolean isIgnore) {
        getInstance().putBoolean(Me.get().id + "isIgnoreNoSignGroup",
                isIgnore);
    }

    // 强制刷新签到组
    public static void setForceRefreshSignGroup(boolean isIgnore) {
        getInstance().putBoolean(Me.get().id + "isForceRefreshSignGroup",
                isIgnore);
    }

    public static boolean isForceRefreshSignGroup() {
        return getInstance().getBoolean(
                Me.get().id + "isForceRefreshSignGroup");
    }

    public static boolean isIgnoreNoSignGroupTip() {
        return getInstance().getBoolean(Me.get().id + "isIgnoreNoSignGroup");
    }

    /**
     * 是否需要设置头像和名字
     */
    public static void setIfNeedSetAvatarAndName(boolean ifneed) {
        // Unprefixed, so it is shared by every account. clear() sets it back to true.
        getInstance().putBoolean("IfNeedSetAvatarAndName", ifneed);
    }

    public static boolean getIfNeedSetAvatarAndName() {
        return getInstance().getBoolean("IfNeedSetAvatarAndName",
                true);

    }

    public static void setLastUploadContactTime(long time) {
        getInstance().putLong(Me.get().getUserId() + "_LastUploadContactTime_New", time);
    }

    public static long getLastUploadContactTime() {
        // -1 means no upload has been recorded for this getUserId() prefix.
        long time = getInstance().getLong(Me.get().getUserId() + "_LastUploadContactTime_New", -1);
        // A stored time later than the device clock, for example after the clock was moved back,
        // is also reported as -1. Callers then treat it as no upload at all rather than one in the
        // future.
        if (time > System.currentTimeMillis())
            return -1;
        return time;
    }

    /**
     * 判断是否自动回复
     */
    public static boolean isAutoAnswer() {
        // Unprefixed and true when never set, so auto answer is on by default for every account on
        // the device.
        return getInstance().getBoolean("isAutoAnswer", true);
    }

    /**
     * 设置自动回复
     */
    public static void setAutoAnswer(boolean autoAnswer) {
        getInstance().putBoolean("isAutoAnswer", autoAnswer);
    }

    public static void setBindedWechat(boolean binded) {
        // Written through the editor chain with commit, like setUser. clear() resets it to false.
        getInstance().getEditor().putBoolean("account_binded_wechat", binded).commit();
    }

    public static boolean isBindedWechat() {
        return getInstance().getBoolean("account_binded_wechat", false);
    }


    //联系人扩展我的好友 最后更新时间
    public static void setExtFriendUpdateTime(String time) {
        getInstance().putString(Me.get().id + "ExtFriendUpdateTime", time);
    }

    public static String getExtFriendUpdateTime() {
        return getInstance().getStringValue(Me.get().id + "ExtFriendUpdateTime");
    }


    /**
     * Unprefixed, shared by all accounts, and reset to 0 by clear(). The getter returns 0 when the
     * key is missing.
     */
    public static void setExtFriendApplyNumber(int valuesleftApplyNumber) {
        getInstance().putInt("ExtFriendApplyNumber", valuesleftApplyNumber);
    }

    public static int getExtFriendApplyNumber() {
        return getInstance().getIntValue("ExtFriendApplyNumber", 0);
    }


    /**
     * 是否开启来电提醒（单聊和群聊的本地设置）
     */
    public static boolean isEnablePhoneReceiver() {
        // The read has three steps. The per-wbUserId key wins. If that key was never written, the
        // unprefixed key from older data is used. If that is also absent, the result is true.
        // saveEnablePhoneReceiver writes only the prefixed key.
        //兼容之前的数据
        boolean legacyEnabled = getInstance().getBoolean(
                ENABLE_PHONE_RECEIVER, true);
        return getInstance().getBoolean(
                getWbUserId() + ENABLE_PHONE_RECEIVER,
                legacyEnabled);
    }

    /**
     * 返回是否显示左上角图标
     */
    public static boolean isEnableShowIconDeskTop() {
        // Uses the same fallback order as isEnablePhoneReceiver. For example, with no value for
        // the current wbUserId and the legacy key stored as false, the result is false. With
        // neither key stored, the result is true.
        boolean isEnable = true;

        //兼容之前的数据
        boolean isEnableTmp = getInstance().getBoolean(ENABLE_SHOWICON_DESKTOP, true);
        isEnableTmp = getInstance().getBoolean(getWbUserId()
                + ENABLE_SHOWICON_DESKTOP, isEnableTmp);

        isEnable = isEnableTmp;

        return isEnable;
    }

    public static boolean isEnableAutoUploadScreenshot() {
        // No legacy fallback: only the wbUserId-prefixed key is read, and it defaults to false.
        return getInstance().getBoolean(getWbUserId() + ENABLE_AUTO_UPLOAD_SCRRENSHOT, false);
    }

    public static boolean isEnableGestureStatus() {
        return false;
      }


    /**
     * 是否显示Push消息弹窗
     */
    public static boolean isEnablePushDialogShow() {
        // Fallback example: with wbUserId "u1", a stored "u1enable_show_pushdialog" decides the
        // result. Without it, the legacy "enable_show_pushdialog" decides. Without either, the
        // dialog is shown, because the result is true.
        boolean isEnable = true;

        //兼容之前的数据
        boolean isEnableTmp = getInstance().getBoolean(
                ENABLE_SHOW_PUSHDIALOG, true);
        isEnableTmp = getInstance().getBoolean(
                getWbUserId() + ENABLE_SHOW_PUSHDIALOG,
                isEnableTmp);

        isEnable = isEnableTmp;

        return isEnable;
    }

    /**
     * 本地设置，设置来电提醒
     *
     * @param isEnable
     */
    public static void saveEnablePhoneReceiver(boolean isEnable) {
        // Writes only the prefixed key. The legacy unprefixed value is left in place, and it still
        // decides the result for any account that has never saved its own choice.
        getInstance().putBoolean(
                getWbUserId() + ENABLE_PHONE_RECEIVER, isEnable);
    }

    /**
     * 手势密码开关
     *
     * @param isEnable
     */
    public static void saveEnableGesture(boolean isEnable) {
        getInstance().putBoolean(getWbUserId() + ENABLE_GESTURE_STATUS,
                isEnable);
    }

    public static void saveEnableAutoUploadScreenShot(boolean isEnable) {
        getInstance().putBoolean(getWbUserId() + ENABLE_AUTO_UPLOAD_SCRRENSHOT,
                isEnable);
    }

    public static void saveAutoUploadScreenShotTip(boolean isEnable) {
        getInstance().putBoolean(getWbUserId() + ENABLE_AUTO_UPLOAD_SCRRENSHOT_TIP,
                isEnable);
    }

    /**
     * Defaults to true, so the tip counts as pending for an account until
     * saveAutoUploadScreenShotTip stores false.
     */
    public static boolean isAutoUploadScreenShotTip() {
        return getInstance().getBoolean(getWbUserId() + ENABLE_AUTO_UPLOAD_SCRRENSHOT_TIP,
                true);
    }

    /**
     * 本地设置来控制左上角图标是否显示
     *
     * @param isShow
     */
    public static void saveEnableShowIconDeskTop(boolean isShow) {
        // Writes only the wbUserId-prefixed key. The legacy key read by isEnableShowIconDeskTop is
        // not changed.
        getInstance().putBoolean(
                getWbUserId() + ENABLE_SHOWICON_DESKTOP,
                isShow);
    }

    /**
     * 本地设置，是否显示Push消息弹窗
     *
     * @param isShow
     */
    public static void saveEnableShowPushDialog(boolean isShow) {
        // Writes only the prefixed key. isEnablePushDialogShow falls back to the legacy key only
        // when this prefixed key was never written.
        getInstance().putBoolean(
                getWbUserId() + ENABLE_SHOW_PUSHDIALOG, isShow);
    }

    public static void saveEnableReceiveMsg(boolean isEnable) {
        getInstance().putBoolean(
                getWbUserId() + "EnableReceiveMsg", isEnable);
    }

    /**
     * Defaults to true, so a new wbUserId receives messages until saveEnableReceiveMsg stores
     * false.
     */
    public static boolean getReceiverMsg() {
        return getInstance().getBoolean(getWbUserId()
                + "EnableReceiveMsg", true);
    }

    public static void setNotifyVibration(boolean isNotify) {
        getInstance().putBoolean(
                getWbUserId() + "NotifyVibration", isNotify);
    }

    public static boolean getNotifyVibration() {
        //获取默认值
        if (getInstance().contains(getWbUserId() + "NotifyVibration")) {
            return getInstance().getBoolean(getWbUserId()
                    + "NotifyVibration", true);
        } else {
            return getInstance().getBoolean(getWbUserId()
                    + "NotifyVibration", false);
        }
    }

    public static void setNotifyVoice(boolean isNotify) {
        getInstance().putBoolean(
                getWbUserId() + "NotifyVoice", isNotify);
    }

    public static boolean getNotifyVoice() {

        //获取默认值
        if (getInstance().contains(getWbUserId() + "NotifyVoice")) {
            return getInstance().getBoolean(getWbUserId()
                    + "NotifyVoice", true);
        } else {
            return getInstance().getBoolean(getWbUserId()
                    + "NotifyVoice", false);
        }
    }

    public static void saveEnableCustomCamera(boolean isEnable) {
        getInstance().putBoolean(
                getWbUserId() + "EnableCustomCamera", isEnable);
    }

    /**
     * Lets callers tell a choice never made apart from an explicit false. getEnableCustomCamera
     * cannot do this, because it returns false in both cases.
     */
    public static boolean hasEnableCustomCameraKey() {
        return getInstance().contains(getWbUserId() + "EnableCustomCamera");
    }

    public static boolean getEnableCustomCamera() {
        //获取默认值
        return getInstance().getBoolean(getWbUserId()
                + "EnableCustomCamera", false);
    }

    public static void saveEnableInterceptMode(boolean isEnable) {
        getInstance().putBoolean(
                getWbUserId() + "EnableInterpetMode", isEnable);
    }

    /**
     * saveEnableInterceptMode writes this same "EnableInterpetMode" key, so the two methods stay
     * paired even though their names are spelled differently.
     */
    public static boolean getEnableInterpetMode() {
        //获取默认值
        return getInstance().getBoolean(getWbUserId()
                + "EnableInterpetMode", false);
    }

    public static void saveInterpetModeStartTime(String startTime) {
        getInstance().putString(
                getWbUserId() + "InterpetModeStartTime", startTime);
    }

    /**
     * The default quiet window runs from 22:00 to 07:00 and crosses midnight. The end time can
     * therefore be earlier than the start time.
     */
    public static String getInterpetModeStartTime() {
        //获取默认值
        return getInstance().getString(getWbUserId()
                + "InterpetModeStartTime", "22:00");
    }

    public static void saveInterpetModeEndTime(String endTime) {
        getInstance().putString(
                getWbUserId() + "InterpetModeEndTime", endTime);
    }

    public static String getInterpetModeEndTime() {
        //获取默认值
        return getInstance().getString(getWbUserId()
                + "InterpetModeEndTime", "07:00");
    }

    public static void saveDoNotDisturbModeTimezoneOffset(String timezone) {
        getInstance().putString(
                getWbUserId() + "DoNotDisturbModeTimezoneOffset", timezone);
    }

    /**
     * The offset is stored and returned as plain text per wbUserId. It defaults to "GMT+08:00"
     * when unset.
     */
    public static String getDoNotDisturbModeTimezoneOffset() {
        //获取默认值
        return getInstance().getString(getWbUserId()
                + "DoNotDisturbModeTimezoneOffset", "GMT+08:00");
    }

    public static boolean isDeviceReliable() {
        // Unprefixed and not reset by clear(), so the flag stays with the device across logins and
        // accounts.
        return getInstance().getBoolean("Kd_device_reliable", false);
    }

    public static void setDeviceReliable(boolean bReliable) {
        getInstance().putBoolean("Kd_device_reliable", bReliable);
    }

    //群管理员显示小红点
    public static boolean getUserInfoTopAdminClicked() {
        // Defaults to true for each Me id, and the setter stores the new value under that same
        // prefix.
        return getInstance().getBoolean(Me.get().id + "userInfoTopAdminClicked", true);
    }

    public static void setUserInfoTopAdminClicked(boolean isTopAdminClicked) {
        getInstance().putBoolean(Me.get().id + "userInfoTopAdminClicked", isTopAdminClicked);
    }

    // 兼职显示小红点
    public static boolean getUserInfoTopAdminPartTimeJob() {
        return getInstance().getBoolean(Me.get().id + "UserInfoTopAdminPartTimeJob", true);
    }

    public static void setUserInfoTopAdminPartTimeJob(boolean isPartTimeJob) {
        getInstance().putBoolean(Me.get().id + "UserInfoTopAdminPartTimeJob", isPartTimeJob);
    }

    public static void setRelationNetworkId(String relationNetworkId) {
        // Unprefixed and not reset by clear(), so the relation network id stays in place across
        // logouts.
        getInstance().putString("relationNetworkId", relationNetworkId);
    }

    public static String getRelationNetworkId() {
        return getInstance().getStringValue("relationNetworkId");
    }

    public static void setRelationNetwrokName(String relationNetworkName) {
        getInstance().putString("relationNetworkName", relationNetworkName);
    }

    public static String getRelationNetwrokName() {
        return getInstance().getStringValue("relationNetworkName");
    }

    /**
     * 设置企业关系
     **/
    public static void setIsRelation(boolean isRelation) {
        getInstance().putBoolean("isRelation", isRelation);
    }

    /**
     * 获取是否修改企业关系
     **/
    public static boolean getIsChgRelation() {
        // Read without an explicit default. The matching setter writes the same unprefixed key.
        return getInstance().getBoolean("isChgRelation");
    }

    /**
     * 设置是否修改企业关系
     **/
    public static void setIsChgRelation(boolean isChgRelation) {
        getInstance().putBoolean("isChgRelation", isChgRelation);
    }

    /**
     * 获取企业关系
     **/
    public static boolean getIsRelation() {
        return getInstance().getBoolean("isRelation");
    }

    public static String getCurrentGroupId() {
        // Returns "" when no group is stored. The key is unprefixed and shared by all accounts.
        return getInstance().getString("current_groupId", "");
    }

    public static void setCurrentGroupId(String groupId) {
        getInstance().putString("current_groupId", groupId);
    }

    /**
     * 获取是否第一次登录
     **/
    public static boolean getIsMobileFirstLogin() {
        // Both first-login flags default to false and are unprefixed. clear() resets neither.
        return getInstance().getBoolean("isMobileFirstLogin", false);
    }

    /**
     * 设置是否第一次登录
     **/
    public static void setIsMobileFirstLogin(boolean isFirstLogin) {
        getInstance().putBoolean("isMobileFirstLogin", isFirstLogin);
    }

    /**
     * 获取是否第一次登录2
     **/
    public static boolean getIsMobileFirstLoginTwo() {
        return getInstance().getBoolean("isMobileFirstLoginTwo", false);
    }

    /**
     * 设置是否第一次登录2
     **/
    public static void setIsMobileFirstLoginTwo(boolean isFirstLogin) {
        getInstance().putBoolean("isMobileFirstLoginTwo", isFirstLogin);
    }

    /**
     * 设置推荐合作伙伴入口面板的关闭状态
     **/
    public static void setIsRecommendPartnerClose(boolean isClose) {
        getInstance().putBoolean("IsRecommendPartnerClose", isClose);
    }

    /***
     * 获取推荐合作伙伴入口面板的关闭状态
     */
    public static boolean isRecommendPartnerClose() {
        // Defaults to false. clear() writes false as well, so the panel starts open again after
        // logout.
        return getInstance().getBoolean("IsRecommendPartnerClose", false);
    }

    /**
     * 设置是否是个人用户
     **/
    public static void setIsPersonalSpace(boolean isPersonalSpace) {
        getInstance().putBoolean("isPersonalSpace", isPersonalSpace);
    }

    public static boolean isPersonalSpace() {
        // Unprefixed and false when unset. clear() does not reset it.
        return getInstance().getBoolean("isPersonalSpace", false);
    }

    /**
     * 展示的数字最后更新时间
     **/
    public static void setYZJDisplayNumberUpdateTime(long time) {
        getInstance().putLong("yzjDisplayNumberUpdateTime", time);
    }

    public static long getYZJDisplayNumberUpdateTime() {
        // Read without an explicit default under an unprefixed key.
        return getInstance().getLong("yzjDisplayNumberUpdateTime");
    }

    /**
     * 设置当前公司的logo
     **/
    public static void setCurrentCompanyLogo(String logo) {
        getInstance().putString("currentCompanyLogo", logo);
    }

    public static String getCurrentCompanyLogo() {
        return getInstance().getStringValue("currentCompanyLogo");
    }

    public static void setIsCreateCompanyFromPersonalSpaceColleagueADScheme(boolean isScheme) {
        getInstance().putBoolean("isCreateCompanyFromPersonalSpaceColleagueADScheme", isScheme);
    }

    /**
     * 保存外部人推荐的数量
     **/
    public static void setRecommendExtFriendCount(int recommendExtFriendCount) {
        // Keys in this block are prefixed with the userId field of Me. Other blocks use
        // Me.get().id or getUserId(). A value is found only by a getter that builds its key with
        // the same accessor.
        getInstance().putInt(Me.get().userId + "recommendExtFriendCount", recommendExtFriendCount);
    }

    public static int getRecommendExtFriendCount() {
        return getInstance().getIntValue(Me.get().userId + "recommendExtFriendCount", 0);
    }

    public static void setExtFriendViewExtFriendCount(int extFriendViewExtFriendCount) {
        getInstance().putInt(Me.get().userId + "ExtFriendViewExtFriendCount", extFriendViewExtFriendCount);
    }

    public static int getExtFriendViewExtFriendCount() {
        return getInstance().getIntValue(Me.get().userId + "ExtFriendViewExtFriendCount", 0);
    }

    /**
     * 设置推荐好友更新时间
     *
     * @param time
     */
    public static void setRecommendExtFriendUpdateTime(long time) {
        getInstance().putLong(Me.get().userId + "RecommendExtFriendUpdateTime", time);
    }

    public static long getRecommendExtFriendUpdateTime() {
        // Returns 0 when never set, so a zero result means no update has been recorded for this
        // userId.
        return getInstance().getLong(Me.get().userId + "RecommendExtFriendUpdateTime", 0L);
    }

    //推荐好友网页端更新时间
    public static void setRecommendExtFriendWebUpdateTime(long time) {
        getInstance().putLong(Me.get().userId + "RecommendExtFriendWebUpdateTime", time);
    }

    public static long getRecommendExtFriendWebUpdateTime() {
        return getInstance().getLong(Me.get().userId + "RecommendExtFriendWebUpdateTime", 0);
    }

    //设置空间用户请求频率
    public static void setIsSpaceOnlyUserRequestRate(long rate) {
        // Prefixed with Me.get().id. The rate and last update time are stored apart, so callers
        // must read both to pace requests.
        getInstance().putLong(Me.get().id + "SpaceOnlyUserRequestRate", rate);
    }

    public static long getIsSpaceOnlyUserRequestRate() {
        return getInstance().getLong(Me.get().id + "SpaceOnlyUserRequestRate", 0L);
    }

    //设置空间用户请求的最后更新时间
    public static void setIsSpaceOnlyUserRequestLastUpdateTime(long lastUpdateTime) {
        getInstance().putLong(Me.get().id + "SpaceOnlyUserRequestLastUpdateTime", lastUpdateTime);
    }

    public static long getIsSpaceOnlyUserRequestLastUpdateTime() {
        return getInstance().getLong(Me.get().id + "SpaceOnlyUserRequestLastUpdateTime", 0L);
    }

    //设置是否空间用户
    public static void setIsSpaceOnlyUser(boolean isSpaceOnlyUser) {
        getInstance().putBoolean(Me.get().id + "IsSpaceOnlyUser", isSpaceOnlyUser);
    }

    /**
     * 是否空间用户
     */
    public static boolean isSpaceOnlyUser() {
        // Defaults to false for each Me id.
        return getInstance().getBoolean(Me.get().id + "IsSpaceOnlyUser", false);
    }

    //扩展存储 整型
    public static void setIntUserParam(String key, int value) {
        // Writes the caller's key exactly as given, with no prefix. It can therefore overwrite any
        // literal key in this class. clear() uses it to reset the referral count.
        getInstance().putInt(key, value);
    }

    //扩展存储 long型
    public static void setLongTeamParam(String key, long value) {
        // Like setIntUserParam: the key is used as given and shares the namespace with every other
        // key here.
        getInstance().putLong(key, value);
    }

    /**
     * 设置是否可以查看个人资料
     *
     * @param isPermission true = 可以查看(默认) , false = 不能查看
     */
    public static void setUserExtProfile(boolean isPermission) {
        getInstance().putBoolean("XT_UserExtProfile_Permission", isPermission);
    }

    public static boolean getUserExtProfile() {
        // Defaults to true. The key is unprefixed and not reset by clear().
        return getInstance().getBoolean("XT_UserExtProfile_Permission", true);
    }

    /**
     * 是否需要显示扬声器波动图，固定返回 false
     */
    public static boolean getTopTextShareWaveNeedDisplay() {
        return false;
    }

    /**
     * 设置是否显示扬声器波动图
     *
     * @param isFalg
     */
    public static void setTopTextShareWaveDisplay(boolean display) {
        getInstance().putBoolean(TOP_TEXT_SHARE, display);
    }

    /**
     * 添加外部人是需要发给对方验证消息
     **/
    public static void setAddExtPersonNeedSendVerify(boolean isNeedSend) {
        getInstance().putBoolean("AddExtPersonNeedSendVerify", isNeedSend);
    }

    public static boolean getAddExtPersonNeedSendVerify() {
        // Defaults to true, so a verification message is sent unless the user turned it off.
        return getInstance().getBoolean("AddExtPersonNeedSendVerify", true);
    }

    public static void setReportLocationTime(long reportTime) {
        getInstance().putLong("setReportLocationTime", reportTime);
    }

    public static long getReportLocationTime() {
        // The stored key string is literally "setReportLocationTime". The value is 0 until the
        // setter writes one.
        return getInstance().getLong("setReportLocationTime", 0L);
    }

    //设置扩展好友最后更新时间
    public static void setContactExtFriendUpdateTime(String lastUpdateTime) {
        getInstance().putString(Me.get().getUserId() + "ContactExtFriendUpdateTime_New", lastUpdateTime);
    }

    //获取扩展好友最后更新时间
    public static String getContactExtFriendUpdateTime() {
        // Prefixed with getUserId() and suffixed with "_New". Returns "" when unset.
        return getInstance().getString(Me.get().getUserId() + "ContactExtFriendUpdateTime_New", "");
    }

    //设置检测最近一次操作常用设备外勤数据的时间
    public static void setHasCheckCommonDeviceUpdateTime(long updateTime) {
        getInstance().putLong(Me.get().getUserId() + "HasCheckCommonDeviceUpdateTime", updateTime);
    }

    //获取检测最近一次操作常用设备外勤数据的时间
    public static long getHasCheckCommonDeviceUpdateTime() {
        // Returns 0 when never set, so a zero result means no check has been recorded for this
        // user.
        return getInstance().getLong(Me.get().getUserId() + "HasCheckCommonDeviceUpdateTime", 0);
    }


    /***
     * 设置通信录与外部联系人
     */
    public static void showContactExtPersonFreeCallTip(boolean hasShow) {
        getInstance().putBoolean(Me.get()
                .getUserId() + "ContactExtPersonFreeCallTip", hasShow);
    }

    public static boolean isShowContactExtPersonFreeCallTip() {
        // Defaults to true. The tip shows until showContactExtPersonFreeCallTip stores false for
        // the current getUserId().
        return getInstance().getBoolean(Me.get().getUserId() + "ContactExtPersonFreeCallTip", true);
    }

    //外部群是否已经 init过了
    public static boolean isSyncExtGroups() {
        // A missing key reads as true. Only an explicit false from setIsSyncExtGroups makes this
        // return false.
        return getInstance().getBoolean(Me.get().getUserId() + IS_INIT_EXT_GROUP, true);
    }

    public static void setIsSyncExtGroups(boolean isSync) {
        getInstance().putBoolean(Me.get().getUserId() + IS_INIT_EXT_GROUP, isSync);
    }

    //内部群是否已经 init过了
    public static boolean isSyncGroups() {
        // Prefixed with Me.get().id, while the external-group flag uses getUserId(). The setter
        // below builds its key with the same id so the pair matches.
        return getInstance().getBoolean(Me.get().id + IS_INIT_GROUP, true);
    }

    public static void setIsSyncGroups(boolean isSync) {
        getInstance().putBoolean(Me.get().id + IS_INIT_GROUP, isSync);
    }

    //用户使用协议版本号
    public static int userUsageProtocolVersion() {
        // Returns 0 when no protocol version has been stored for this getUserId().
        return getInstance().getIntValue(Me.get().getUserId()
                + "UsageProtocolVersion", 0);
    }

    public static void setUserUsageProtocolVersion(int userVersion) {
        getInstance().putInt(Me.get().getUserId()
                + "UsageProtocolVersion", userVersion);
    }

    /**
     * 外勤签到后台下载配置信息更新时间
     *
     * @param updateTime
     */
    public static void setUserCheckInConfigUpdateTime(long updateTime) {
        getInstance().putLong(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATETIME", updateTime);
    }

    public static long getUserCheckInConfigUpdateTime() {
        // Returns 0 when unset, so callers treat the check-in config as never downloaded.
        return getInstance().getLong(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATETIME", 0L);
    }

    /**
     * 外勤签到配置更新是否由消息指令触发
     *
     * @param updateFromMsgCmd
     */
    public static void setUserCheckInConfigUpdateFromMsgCmd(boolean updateFromMsgCmd) {
        getInstance().putBoolean(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATE_FROM_MSGCMD", updateFromMsgCmd);
    }

    public static boolean getUserCheckInConfigUpdateFromMsgCmd() {
        // Defaults to false when no message command has marked the update.
        return getInstance().getBoolean(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATE_FROM_MSGCMD", false);
    }

    //常用打卡组
    public static String getUserCommonTeam() {
        // The team id is stored as text per getUserId(). The setter stores whatever id it is
        // given.
        return getInstance().getStringValue(Me.get().getUserId() + "CHECKIN_USER_COMMON_TEAM");
    }

    public static void setUserCommonTeam(String teamId) {
        getInstance().putString(Me.get().getUserId() + "CHECKIN_USER_COMMON_TEAM", teamId);
    }

    //快捷方式提醒是否已显示
    public static boolean getUserShortcutRemindShow() {
        return getInstance().getBoolean(Me.get().getUserId() + "DA_USER_SHORTCUT_REMIND_SHOW");
    }

    /**
     * Takes no argument and can only store true. No method here sets the flag back to false, so
     * once set it stays set for that getUserId().
     */
    public static void setUserShortcutRemindShow() {
        getInstance().putBoolean(Me.get().getUserId() + "DA_USER_SHORTCUT_REMIND_SHOW", true);
    }

    //动态状态更新 最后更新时间
    //获取动态状态更新 最后更新时间
    public static void setStatusLastUpdateTime(long statusLastUpdateTime) {
        getInstance().putLong(Me.get().id + "StatusLastUpdateTime", statusLastUpdateTime);
    }

    public static long getStatusLastUpdateTime() {
        // Returns 0 when nothing has been stored for the current Me id.
        return getInstance().getLong(Me.get().id + "StatusLastUpdateTime", 0);
    }

    public static void setShowPersonStatusBusyTip(boolean isShow) {
        getInstance().putBoolean(Me.get().id + "ShowPersonStatusBusyTip", isShow);
    }

    public static Boolean isShowPersonStatusBusyTip() {
        // Returns a boxed Boolean. The value is true when the key is missing for the current Me
        // id.
        return getInstance().getBoolean(Me.get().id + "ShowPersonStatusBusyTip", true);
    }

    public static void setShowCompleteInfo(boolean isShow) {
        getInstance().putBoolean(Me.get().userId + "ShowCompleteInfo", isShow);
    }

    public static Boolean isShowCompleteInfo() {
        // Prefixed with the userId field, like the friend-count block, and true when unset.
        return getInstance().getBoolean(Me.get().userId + "ShowCompleteInfo", true);
    }

    //最近聊天列表的标志位
    public static boolean isUseNewRecentContactTable() {
        // Defaults to false per Me id. setUserRecentContactTable writes the same key to switch the
        // account to the new table.
        return getInstance().getBoolean(Me.get().id + "UseNewRecentContactTable", false);
    }

    //设置是否使用新的最近联系人表
    public static void setUserRecentContactTable(boolean isUseNewRecentContactTable) {
        getInstance().putBoolean(Me.get().id + "UseNewRecentContactTable", isUseNewRecentContactTable);
    }

    /**
     * 语音小秘 点击签到点，红点不再显示
     */
    public static boolean isClickCheckInPoint() {
        // Unprefixed and read without an explicit default, so one click flag is shared by every
        // account on the device.
        return getInstance().getBoolean(KEY_CLICK_CHECK_IN_POINT);
    }

    public static void setHasClickCheckInPoint(boolean hasClick) {
        getInstance().putBoolean(KEY_CLICK_CHECK_IN_POINT, hasClick);
    }

    /**开启唤醒功能的静音模式开关*/
    public static boolean isVoiceAssistantMute(){
        // Unprefixed, shared by all accounts, and not reset by clear().
        return getInstance().getBoolean(KEY_VOICE_ASSISTANT_MUTE);
    }

    /**开启唤醒功能的静音模式开关*/
    public static void setVoiceAssistantMute(boolean isMute){
        getInstance().putBoolean(KEY_VOICE_ASSISTANT_MUTE, isMute);
    }

    /**开启前置摄像头开关*/
    public static boolean isOpenCustomFrontCamera(){
        // Unprefixed, so one camera choice applies to every account on the device.
        return getInstance().getBoolean(KEY_OPEN_CUSTOM_FRONT_CAMERA);
    }

    /**开启前置摄像头开关*/
    public static void setOpenCustomFrontCamera(boolean isOpen){
        getInstance().putBoolean(KEY_OPEN_CUSTOM_FRONT_CAMERA, isOpen);
    }

    /** 是否开启智能签到*/
    public static boolean hasEnableIntelligentCheckIn() {
        // No method in this class writes this key. It is read without a default, and it can only
        // be deleted here.
        return getInstance().getBoolean(KEY_ENABLE_INTELLIGENT_CHECK_IN);
    }

    public static void removeIntelligentCheckInKey(){
        // Deletes the key instead of storing false, so the next hasEnableIntelligentCheckIn falls
        // back to the store's missing-key default.
        getInstance().delete(KEY_ENABLE_INTELLIGENT_CHECK_IN);
    }

    /** 是否隐藏智能签到view*/
    public static boolean isHideIntelligentSignView() {
        // Read without an explicit default. As with the enable flag, this class only reads or
        // deletes it.
        return getInstance().getBoolean(KEY_HIDE_INTELLIGENT_CHECK_IN);
    }

    public static void removeHideIntelligentSignViewKey(){
        // Removes the hide flag entirely, so isHideIntelligentSignView then reads the missing-key
        // default.
        getInstance().delete(KEY_HIDE_INTELLIGENT_CHECK_IN);
    }
}

/*
 * Tears down everything tied to the signed-in user at logout, in one static method. It clears user
 * preferences, the saved password, caches and the cache directory, and the live AuthState session.
 * It then resets databases, IM connections and router tasks, and tells delegates about the logout
 * and the unregistered account. Me is read for the job number before anything is cleared, and is
 * replaced by an empty one only at the very end.
 */
package com.melvenix.android.config;

import android.content.Context;

import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.dornemex.eas.eclite.commons.AppPaths;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.checkin.homepage.CheckinManager;
import com.galvonex.common.util.FileUtils;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.contact.dialogs.cache.ContactDialogCache;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.global.cache.GlobalCache;
import com.galvonex.im.client.ImClient;
import com.galvonex.imsdk.client.ImSdkClient;
import com.galvonex.log.LogUtils;
import com.galvonex.room.base.RoomManager;
import com.galvonex.router.RouterManager;
import com.galvonex.session.SessionManager;
import com.galvonex.web.debug2.WebDebugConfig;

public class LogoutHelper {

    //退出登录销毁的数据操作
    public static void logout(Context context) {
        LogUtils.log("referral", "----------------loginout----------------");

        // 清理用户SharePreference
        UserPrefs.clear();
        UserAccountPrefs.setPassword("");
        // When the jobNoLogin feature is on, the job number is read from Me while it still holds
        // the departing user, and is kept under login_user_name in ConfigStore.
        boolean jobNoLogin = FeatureConfigsManager.getInstance().getBoolean("jobNoLogin", false);
        if (jobNoLogin) {
            com.dornemex.emp.base.config.ConfigStore.getInstance().putString("login_user_name", Me.get().jobNo);
        }

        ContactDialogCache.getInstance().clearCache();
        CheckinManager.getInstance().onLogout(context);

        ScreenShotModel.getInstance().stopListening();
        FileUtils.deletePath(AppPaths.cachePath);

        SessionManager.exit();

        // 清除数据
        AuthState.reset();
        DaoManager.reset();

        ImSdkClient.logout(context);
        GlobalCache.reset();
        RoomManager.reset();
        CommonPrefs.setLoggedIn(false);
        ImClient.getInstance().disconnect();
        ImClient.getInstance().release();
        //清除Web调试配置
        WebDebugConfig.getInstance().clear();
        com.melvenix.android.data.cache.DataCache.reset();

        // 清空任务列表
        RouterManager.getInstance().clearTask();

        DelegateHelper.INSTANCE.parseUserLogout(context);
        // The account is gone from this device: what it left running (a meeting) ends.
        DelegateHelper.INSTANCE.parseAccountUnRegister(context);
        // Nothing above reads the departing user any more: the current user is an empty one, kept so.
        Me.put(new Me());
    }
}

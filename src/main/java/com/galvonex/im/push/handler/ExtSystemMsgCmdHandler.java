/*
 * Handles "extSystemMsg" pushes, whose msgFromSystem array holds entries with a system name, a msg
 * and an updateTime. Entries run in order, and a skipped entry never stops the rest of the batch.
 * A network_version entry is checked first. Then each entry with a name and an object msg is
 * offered to the delegate helper and, if not consumed, dispatched by name to a matching preference
 * store or helper. Many branches act only when the pushed time is newer than a locally stored one,
 * so repeated pushes do nothing. External group users are fetched in pages through a request that
 * calls its method again while more pages remain.
 */
package com.galvonex.im.push.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.event.RecommendFriendRefreshEvent;
import com.melvenix.android.event.friend.RecommendFriendListEvent;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.TextCheckUtils;
import com.dornemex.eas.eclite.message.MessageTimeHelper;
import com.dornemex.eas.eclite.message.openserver.OpenServerManager;
import com.dornemex.eas.eclite.message.openserver.UserNetworkNotice;
import com.galvonex.contact.status.ContactStatusManager;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.erp.model.ErpStatusModel;
import com.galvonex.im.MsgAssistHelper;
import com.galvonex.im.focusAttention.FocusAttentionManager;
import com.galvonex.im.forceTopPub.ForceTopPubHelper;
import com.galvonex.im.group.filter.GroupFilterHelper;
import com.galvonex.im.push.BaseCmdHandler;
import com.galvonex.im.push.ImConnection;
import com.galvonex.imsdk.task.ImTaskRunner;
import com.galvonex.log.XlogLocalUploader;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ExtUpdatePersonsRequest;
import com.galvonex.service.app.AppSubService;
import com.galvonex.ui.activity.focuspush.FocusPushHelper;
import com.galvonex.utils.NoticeDialogHelper;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.miniapp.launcher2.MiniAppLauncher;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扩展系统消息 - 推送
 */
public class ExtSystemMsgCmdHandler extends BaseCmdHandler {
    private static final String TAG = "i";

    @Override
    public String getCmdName() {
        return "extSystemMsg";
    }

    private Map<String, Long> lastUpdateTimes = new HashMap<>();

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        JSONArray array = data.optJSONArray("msgFromSystem");
        Logger.debug("asos", "ExtSystemMsgCmdHandler msgFromSystem : " + array);
        // A missing or empty array ends handling. A null entry inside it only skips that entry.
        if (array == null || array.length() <= 0) {
            return;
        }
        for (int index = 0; index < array.length(); ++index) {
            JSONObject obj = array.optJSONObject(index);
            if (obj == null) {
                continue;
            }
            String system = obj.optString("system");
            JSONObject msg = obj.optJSONObject("msg");
            // This is the entry-level time, which is what the delegate receives. Most branches
            // below read their own time from inside msg instead.
            long msgUpdateTime = obj.optLong("updateTime");
            if (!TextUtils.isEmpty(system)) {
                // network_version carries its text as a plain string under msg, so it is handled
                // before the object check below. The stored text is replaced and a broadcast sent
                // when the new text differs from it, and also whenever the text is empty.
                if ("network_version".equals(system)) {
                    if (TextUtils.isEmpty(obj.optString("msg")) || !obj.optString("msg").equals(FocusPrefs.getNetworkVersionMsg())) {
                        FocusPrefs.setNetworkVersionMsg(obj.optString("msg"));
                        ResUtils.getAppContext().sendBroadcast(new Intent("define_network_version_status_change"));
                    }
                }
            }

            // Entries with no system name, or whose msg is not a JSON object, stop here.
            if (TextUtils.isEmpty(system) || msg == null) {
                continue;
            }

            // 已由 DelegateHelper 处理的消息不再继续处理
            if (DelegateHelper.INSTANCE.parseExtCmd(system, msgUpdateTime, msg)) {
                continue;
            }

            if ("open".equals(system)) {
                // 设置「open通讯录」的变化
                String openContactUpdateTime = msg.optString("extContact_change_updateTime");
                OpenServerManager.getInstance(MelvenixApplication.getContext()).setExtContactChangeTime(openContactUpdateTime);

                // 通知网络变更通知信息
                String jsonExtFromNotice = msg.optString("userNetworkChangeNotice");
                if (!TextCheckUtils.isEmptyString(jsonExtFromNotice)) {
                    UserNetworkNotice notice = new UserNetworkNotice(jsonExtFromNotice);
                    notice.show(jsonExtFromNotice);
                }
            } else if ("open_ext_apply".equals(system)) {
                // 设置「open通讯录好友申请」的变化
                int extApplyChangeNumber = msg.optInt("extContact_apply_change_number");
                OpenServerManager.setExtApplyChangeNumber(extApplyChangeNumber);
            } else if ("todo".equals(system)) {
                // This branch reads the lowercase key "updatetime", unlike the camel-case keys
                // other branches use.
                long todoUpdateTime = msg.optLong("updatetime");
                Logger.warn("v10todo", "ExtSystemMsgCmdHandler todoNoticeUpdateTime = " + todoUpdateTime);
                ActivityNavigator.setTodoNoticeTime(todoUpdateTime);
            } else if ("application".equals(system)) {
                Log.d("GetCommonMsgService", msg.optLong("company_opened_updatetime") + "");
                // 应用管理员变更时间
                long time = msg.optLong("appadmin_change_updatetime", 0);
                // A missing key gives the default 0, which counts as no change and is not
                // recorded.
                if (time != 0) {
                    AppSubService.updateAppAdminChangeTime(time);
                }
            } else if ("cross_network_msg".equals(system)) {
                // 跨网络新消息
                int needPop = msg.optInt("newmsg");
                // Only newmsg == 1 shows the prompt. A value of 0, a missing value or any other
                // number does nothing.
                if (1 == needPop) {
                    ActivityNavigator.showCrossNetworkMessage();
                }
            } else if ("contacts".equals(system)) {
                // 设置推荐好友个数
                int newPartner = msg.optInt("newPartner");
                int extInviteCount = msg.optInt("extInviteCount");
                long updateTime = obj.optLong("updateTime");
                long lastUpdateTime = UserPrefs.getRecommendExtFriendUpdateTime();
                // A stored time of 0 means nothing was saved yet. When accepted, both count prefs
                // get newPartner + extInviteCount (2 + 3 stores 5). A broadcast and two bus events
                // then ask listeners to refresh.
                if (lastUpdateTime == 0 || updateTime > lastUpdateTime) {
                    UserPrefs.setRecommendExtFriendUpdateTime(updateTime);
                    int judge = newPartner + extInviteCount;
                    UserPrefs.setRecommendExtFriendCount(judge);
                    UserPrefs.setExtFriendViewExtFriendCount(judge);
                    ResUtils.getAppContext().sendBroadcast(new Intent("define_change_recommendfriend_count"));
                    BusHelper.post(new RecommendFriendRefreshEvent());
                    BusHelper.post(new RecommendFriendListEvent());
                }
            } else if (TextUtils.equals("colleague", system)) {
                // 设置公司图标小红点
                int red = msg.optInt("unreadCount");
                // The pushed time and unread count are passed together. No time comparison happens
                // in this branch.
                ActivityNavigator.setColleagueUnread(msg.optLong("lastUpdateTime"), red);
            } else if (TextUtils.equals("yzj_call", system)) {
                // 通话更新时间改变
                long time = msg.optLong("updateTime");
                ActivityNavigator.setYzjCallTime(time);
            } else if (TextUtils.equals("focus_attention", system)) {
                // 设置关注更新时间
                long time = msg.optLong("lastUpdateTime");
                FocusAttentionManager.setLastUpdateTime(time);
            } else if (TextUtils.equals("duty_state_change", system)) {
                //关注状态改变
                Logger.debug("FocusPush", "接受到推送...");
                FocusPushHelper.refresh();
            } else if (TextUtils.equals("group_classify", system)) {
                //群分类
                String type = msg.optString("type");
                long updateTime = msg.optLong("updateTime");
                if (TextUtils.equals(type, "notifyClassify")) {
                    // 检查「notifyClassify」分类是否有更新
                    long localLastUpdateTime = FocusPrefs.getUpdateTime("notifyClassify");
                    // A stored time of 0 or below means never synced, so any pushed time is taken.
                    // Otherwise only a strictly newer one is taken: stored 100 and pushed 100 does
                    // nothing.
                    if (localLastUpdateTime <= 0) {
                        GroupFilterHelper.updateNotifyClassifyTime(updateTime);
                    } else if (updateTime > localLastUpdateTime) {
                        GroupFilterHelper.updateNotifyClassifyTime(updateTime);
                    }
                } else if (TextUtils.equals(type, "notifyGroupClassify")) {
                    // 检查「notifyGroupClassify」分类是否有更新
                    long localLastUpdateTime = FocusPrefs.getUpdateTime("notifyGroupClassify");
                    // Same freshness rule, tracked under its own "notifyGroupClassify" key. The
                    // classifyId is forwarded with a null third argument.
                    if (localLastUpdateTime <= 0) {
                        GroupFilterHelper.updateGroupClassify(msg.optString("classifyId"), updateTime, null);
                    } else if (updateTime > localLastUpdateTime) {
                        GroupFilterHelper.updateGroupClassify(msg.optString("classifyId"), updateTime, null);
                    }
                }
            } else if (TextUtils.equals("pubacc", system)) {
                // 公众号信息变化
                String event = msg.optString("event");
                if (TextUtils.equals(event, "forceTopUpdate")) { // 公众号「强提醒置顶」状态变化
                    long updateTime = msg.optLong("lastUpdateTime");
                    long localLastUpdateTime = FocusPrefs.getUpdateTime("forceTopUpdateTime");
                    // Same rule as the classify branches. A non-positive stored time accepts
                    // anything, otherwise only a strictly later time updates the force-top state.
                    if (localLastUpdateTime <= 0) {
                        ForceTopPubHelper.updateForceTopTime(updateTime);
                    } else if (updateTime > localLastUpdateTime) {
                        ForceTopPubHelper.updateForceTopTime(updateTime);
                    }
                }
            } else if (TextUtils.equals("attendance", system)) {
                //长链接 监听长链接
                int signConfigChanged = msg.optInt("signConfigChanged");
                // Only signConfigChanged == 1 counts. When no time is stored or the entry's time
                // is later, that time is saved and a flag records that the change came from this
                // command. Nothing else is started here.
                if (signConfigChanged == 1) {
                    Logger.info("checkin", "长链接 监听到长连接通知，开始定位: " + obj.toString());
                    long updateTime = obj.optLong("updateTime");
                    long lastUpdateTime = UserPrefs.getUserCheckInConfigUpdateTime();
                    if (lastUpdateTime == 0 || updateTime > lastUpdateTime) {
                        UserPrefs.setUserCheckInConfigUpdateTime(updateTime);
                        UserPrefs.setUserCheckInConfigUpdateFromMsgCmd(true);
                    }
                }

            } else if (TextUtils.equals("user_status", system)) {
                // 是否有状态变更 通过lastUpdateTime 获取变更的时间
                final long lastUpdateTime = msg.optLong("lastUpdateTime", 0);
                final long localUpdateTime = UserPrefs.getStatusLastUpdateTime();
                // Only strictly newer times sync, and both times are passed along. A missing
                // server time defaults to 0, so it triggers nothing against a stored time of 0 or
                // more.
                if (lastUpdateTime > localUpdateTime) {
                    ContactStatusManager.getInstance().syncStatus(lastUpdateTime, localUpdateTime, "userStatus");
                }

            } else if (TextUtils.equals("notice_dialog", system)) {
                //强提醒
                long updateTime = msg.optLong("updateTime");
                NoticeDialogHelper.getInstance().setLastUpdateTime(updateTime);
            } else if (TextUtils.equals("login_status", system)) {  // 桌面登录变化
                final long updateTime = msg.optLong("updateTime", 0);
                // The broadcast stays inside the app process and carries the server time as
                // serverTs. This branch only reads the stored desktop-login time and never writes
                // it.
                if (UserAccountPrefs.getDesktopLoginStateUpdateTime() < updateTime) {
                    Intent intent = new Intent("ACTION_DESKTOP_LOGIN_CHANGE");
                    intent.putExtra("serverTs", updateTime);
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MelvenixApplication.getContext());
                    lbm.sendBroadcast(intent);
                }
            } else if (TextUtils.equals("xlog", system)) {
                //增量上传日志 长连接
                long updateTime = msg.optLong("updateTime", 0);
                //判断本地时间戳小于服务器发过来的时间戳 才请求增量上传
                long localTs = CommonPrefs.getXlogLastUpdateTime();
                if (updateTime > localTs) {
                    XlogLocalUploader.getInstance().uploadInBackground(updateTime);
                }
            } else if ("ext_group_user_change".equals(system)) {
                // 外部群成员是否变更
                long updateTime = msg.optLong("updateTime");
                // The comparison against the local change time happens inside syncExtGroupUsers.
                syncExtGroupUsers(updateTime);
            } else if ("erp_status".equals(system)) {
                // Erp状态变更
                long lastUpdateTime = msg.optLong("lastUpdateTime");
                long localLastUpdateTime = FocusPrefs.getErpStatusUpdateTime();
                // Only a strictly later ERP status time is passed on. An equal or missing time
                // does nothing.
                if (lastUpdateTime > localLastUpdateTime) {
                    ErpStatusModel.updateErpStatusTime(lastUpdateTime);
                }
            } else if ("msgAssist".equals(system)) {
                // 消息助手状态变化
                if (FocusPrefs.isMsgAssistEnabled()) {
                    MsgAssistHelper.updateMsgAssistTime(msg.optLong("chgTime"));
                }
            } else if (TextUtils.equals("open_login_confirm", system)) {
                // 登录确认，过期或重复的通知直接丢弃
                long preUpdateTime = ConfigPrefs.getSharedPrefs().getLong("open_login_confirm");
                long updateTime = msg.optLong("updatetime");
                Logger.info("local spTime:" + preUpdateTime + ",updateTime:" + updateTime + ",open_login_confirm time span：" + (System.currentTimeMillis() - updateTime));
                // Drops a time at or before the stored one, or one 60 000 ms or more behind the
                // device clock. A time 10 s old passes; 61 s old is dropped. Only this entry is
                // skipped; later entries in the same batch are still handled.
                if (updateTime <= preUpdateTime || (System.currentTimeMillis() - updateTime) >= 1000 * 60) {
                    Logger.info("open_login_confirm discard");
                    continue;
                }
                // Falls back to a fixed app id when appId is absent. The launch URL is the base
                // URL, the app id, "/index.html?" and the raw urlParam, appended as is.
                String appid = msg.optString("appId", "10721");
                String urlParam = msg.optString("urlParam");
                String indexUrl = com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig.MINI_APP_BASE_URL + appid + "/index.html?";
                MiniAppParams.Builder pmBuilder = new MiniAppParams.Builder()
                        .setUrl(indexUrl + urlParam)
                        .setAppId(appid);
                // The confirmation time is saved only after a launch on a live activity. With no
                // current activity, or one that is finishing, nothing is stored, so the same time
                // is not yet marked as handled.
                Activity activity = MelvenixApplication.getActivityStack().getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    MiniAppLauncher.startMiniApp(MelvenixApplication.getActivityStack().getCurrentActivity(), pmBuilder);
                    ConfigPrefs.getSharedPrefs().putLong("open_login_confirm", updateTime);
                }
            } else if ("personInfo_compensation".equals(system)) {
                long serverTs = msg.optLong("lastUpdateTime");
                long localTs = MessageTimeHelper.getLocalPersonInfoTs();
                Logger.info("galvonex", "personInfo_compensation, localTs = " + localTs + ", serverTs = " + serverTs);
                if (localTs < serverTs) {
                    // The local person-info time is updated on the IM task runner, not on the
                    // calling thread.
                    ImTaskRunner.getInstance().execute(() -> syncPersonInfo(serverTs));
                }
            }
        }
    }

    /**
     * Only records the server time as the local person-info time. No data is fetched here.
     */
    private static void syncPersonInfo(long updateTime) {
        MessageTimeHelper.setLocalPersonInfoTs(updateTime);
    }

    /**
     * Requests changes since the stored local time. Each non-empty page saves its users and
     * advances the stored time to the response's updateTime. When the response says more, this
     * method runs again with the same server time, so the next request starts from the advanced
     * local time. Paging stops when more is false, a page is empty, or the stored time is no
     * longer below the server time.
     */
    private void syncExtGroupUsers(long serverUpdateTime) { // 外部群成员信息变更
        final long localUpdateTime = UserPrefs.getLocalExtGroupUserChangeTs();
        if (localUpdateTime < serverUpdateTime) {
            RequestManager.getInstance().add(new ExtUpdatePersonsRequest(localUpdateTime, new Response.Callback() {
                @Override
                protected void onSuccess(Object object) {
                    handleResult((ExtUpdatePersonsRequest.Resp) object);
                }

                @Override
                protected void onFailure(NetworkException e) {

                }

                protected void handleResult(final ExtUpdatePersonsRequest.Resp res) {
                    if (res == null) {
                        return;
                    }

                    // An empty or null list saves nothing, leaves the stored time unchanged, and
                    // ends paging even if more is set.
                    if (CollectionUtils.isNotEmpty(res.list)) {
                        ImConnection.getInstance().saveExtGroupUsers(res.list);
                        UserPrefs.setLocalExtGroupUserChangeTs(res.updateTime);
                        if (res.more) {
                            syncExtGroupUsers(serverUpdateTime);
                        }
                    }
                }
            }));
        }
    }

}

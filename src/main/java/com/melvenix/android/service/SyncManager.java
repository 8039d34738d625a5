package com.melvenix.android.service;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.emp.config.user.MessageConfig;
import com.dornemex.emp.config.user.UserConfig;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.ImMessageSender;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.imsdk.entity.PushMessageEntity;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.event.UnreadCountEvent;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Brings the local data up to the server's after a push says it changed: each sync asks the
 * server for the entries of its type newer than the local time, applies them, and keeps the
 * server's time as the new local one. The requests go one after another on a worker thread; what
 * they answer is applied on the main thread.
 */
public class SyncManager {

    private static final SyncManager instance = new SyncManager();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Applies a sync's answer. */
    private interface Apply {
        void to(JSONObject result);
    }

    public static SyncManager getInstance() {
        return instance;
    }

    /** New messages of "message" (inside groups) or "extMessage" (external groups). */
    public void syncMessages(String type, String localTime) {
        fetch(type, localTime, result -> {
            JSONArray list = result.optJSONArray("list");
            Set<String> groupIds = new HashSet<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                RecMessageItem item = json.optInt("msgType") == 2 ? new TextMsgEntity(json) : new RecMessageItem(json);
                Cache.updateMessage(item.groupId, item, "sync");
                groupIds.add(item.groupId);
                // The open chat of the group shows it.
                ImMessageSender.send(new PushMessageEntity(json), "sync");
            }
            countUnread(groupIds);
            String time = result.optString("lastUpdateTime");
            if ("extMessage".equals(type)) {
                UserPrefs.setExtGroupLastUpdateTime(time);
            } else {
                Cache.setLastUpdateTime(UserConfig.getInstance().getUserId(), time);
            }
        });
    }

    public void syncMessageRead(String lastUpdateTime) {
        applyReadReceipts("messageRead", MessageConfig.getInstance().getMessageReadLastUpdateTime(),
                () -> MessageConfig.getInstance().setMessageReadLastUpdateTime(lastUpdateTime));
    }

    public void syncExtMessageRead(String lastUpdateTime) {
        applyReadReceipts("extMessageRead", UserPrefs.getExtMsgLastReadUpdateTime(),
                () -> UserPrefs.setExtMsgLastReadUpdateTime(lastUpdateTime));
    }

    public void syncExitGroups() {
        applyExits("exitGroup", UserPrefs.getExitGroupsLastUpdateTime(), UserPrefs::setExitGroupsLastUpdateTime);
    }

    public void syncExitExtGroups() {
        applyExits("exitExtGroup", UserPrefs.getExitExtGroupsLastUpdateTime(), UserPrefs::setExitExtGroupsLastUpdateTime);
    }

    /** The cloud parameters changed since the local time are stored in the config prefs. */
    public void syncMCloudParam(String lastUpdateTime) {
        fetch("mCloudParam", UserPrefs.getMCloudParamLastUpdateTime(), result -> {
            JSONArray list = result.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject params = list.optJSONObject(i).optJSONObject("params");
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!"webDefaultCoreByVersion".equals(key)) {
                        ConfigPrefs.getSharedPrefs().putString(key, params.optString(key));
                    }
                }
                // The cloud params are the gray params the modules' delegates keep (the web core's
                // default, which its delegate alone stores, as the int the web settings read).
                DelegateHelper.INSTANCE.parseGrayParams(params);
            }
            UserPrefs.setMCloudParamLastUpdateTime(lastUpdateTime);
        });
    }

    /** The contacts changed since the local address book time are stored by person id. */
    public void syncAddressBook() {
        fetch("addressbook", UserPrefs.getInstance().getStringValue("addressBookUpdateTime"), result -> {
            JSONArray list = result.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject person = list.optJSONObject(i);
                UserPrefs.getInstance().putString("person_" + person.optString("personId"), person.toString());
            }
            UserPrefs.getInstance().putString("addressBookUpdateTime", result.optString("lastUpdateTime"));
        });
    }

    /** Each listed message has been read: it is marked so; then done runs. */
    private void applyReadReceipts(String type, String localTime, Runnable done) {
        fetch(type, localTime, result -> {
            JSONArray list = result.optJSONArray("list");
            Set<String> groupIds = new HashSet<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                RecMessageItem item = Cache.getMessage(list.optJSONObject(i).optString("msgId"));
                if (item != null) {
                    item.status = 1;
                    groupIds.add(item.groupId);
                }
            }
            countUnread(groupIds);
            done.run();
        });
    }

    /** Each group's unread count becomes its cached messages still unread; the home badge is told. */
    private static void countUnread(Set<String> groupIds) {
        for (String groupId : groupIds) {
            XTMessageDataHelper.setUnreadCount(groupId, Cache.getUnreadCount(groupId));
        }
        new Handler(Looper.getMainLooper()).post(() -> BusHelper.post(new UnreadCountEvent()));
    }

    /** The groups left are dropped with their messages; the server's time goes to setTime. */
    private void applyExits(String type, String localTime, TimeSetter setTime) {
        fetch(type, localTime, result -> {
            JSONArray list = result.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                Cache.deleteGroupMessages(list.optJSONObject(i).optString("groupId"));
            }
            setTime.set(result.optString("lastUpdateTime"));
        });
    }

    private interface TimeSetter {
        void set(String time);
    }

    /** Fetches on the worker; a successful answer is applied on the main thread, a failure is dropped. */
    private void fetch(String type, String localTime, Apply apply) {
        worker.execute(() -> {
            Response<JSONObject> response = RequestManager.getInstance().execute(new SyncRequest(type, localTime));
            if (response.isSuccess()) {
                new Handler(Looper.getMainLooper()).post(() -> apply.to(response.getResult()));
            }
        });
    }

    private static class SyncRequest extends PureJSONRequest<JSONObject> {
        private final String type;
        private final String lastUpdateTime;

        SyncRequest(String type, String lastUpdateTime) {
            super(UrlUtils.buildUrl("xuntong/ecLite/convers/syncByType.action"), null);
            this.type = type;
            this.lastUpdateTime = lastUpdateTime;
        }

        @Override
        public String getPureJSON() throws JSONException {
            return new JSONObject().put("type", type).put("lastUpdateTime", lastUpdateTime == null ? "" : lastUpdateTime).toString();
        }

        @Override
        protected JSONObject parse(String rawResult) throws ParseException {
            try {
                return new JSONObject(rawResult);
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }
}

package com.melvenix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's backend: the endpoints the app's jobs call, each computing its
 * answer from the call and the server's in-memory state.
 */
final class AppEndpoints {

    private static final Pattern SAVE_AS = Pattern.compile("name=\"saveAs\"\r\n\r\n([^\r]*)");
    private static final Pattern FILE_NAME = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    private AppEndpoints() {
    }

    /** Times in digits compare as numbers, others as text. */
    private static boolean newer(String time, String than) {
        if (time.matches("\\d+") && than.matches("\\d+")) {
            return Long.parseLong(time) > Long.parseLong(than);
        }
        return time.compareTo(than) > 0;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> entries(Map<String, Object> state, String type) {
        return (List<JSONObject>) state.computeIfAbsent("im." + type, k -> new CopyOnWriteArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    static java.util.Queue<String> pushes(Map<String, Object> state) {
        return (java.util.Queue<String>) state.computeIfAbsent("im.push", k -> new java.util.concurrent.ConcurrentLinkedQueue<String>());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> rejectedPids(Map<String, Object> state) {
        return (Set<String>) state.computeIfAbsent("pubacc.rejected", k -> ConcurrentHashMap.newKeySet());
    }

    static void register(LocalServer server) {
        // The app center: an admin publishes apps (a JSON app with its category); the user's app
        // list groups the published apps by category, in the categories' cseq order.
        server.register("/appstore/api/app/publish", (call, state) -> {
            JSONObject app = new JSONObject(call.body);
            String appId = app.getString("appId");
            apps(state).removeIf(a -> a.optString("appId").equals(appId));
            apps(state).add(app);
            return LocalServer.Answer.ok("{}");
        });
        server.register("/appstore/api/app/userSettingApps", (call, state) -> {
            List<JSONObject> sorted = new ArrayList<>(apps(state));
            sorted.sort(Comparator.comparingInt(a -> a.optInt("cseq")));
            Map<Long, JSONObject> byId = new LinkedHashMap<>();
            for (JSONObject app : sorted) {
                long id = app.optLong("categoryId");
                JSONObject category = byId.get(id);
                if (category == null) {
                    category = new JSONObject().put("categoryId", id).put("categoryName", app.optString("categoryName"))
                            .put("seq", app.optInt("cseq")).put("apps", new JSONArray());
                    byId.put(id, category);
                }
                category.getJSONArray("apps").put(app);
            }
            JSONArray data = new JSONArray();
            for (JSONObject category : byId.values()) {
                data.put(category.put("size", category.getJSONArray("apps").length()));
            }
            return LocalServer.Answer.ok(new JSONObject().put("data", data).toString());
        });
        // An app's scope: openType 1 (the whole company) until one is saved; 404 for an app never
        // published. With the ids come the records kept for them (personList, orgList, roleList:
        // "person.", "department." and "role." + id), which carry their names.
        server.register("/appstore/api/app/permission", (call, state) -> {
            Map<String, String> query = form(call.query);
            String appId = query.get("appId");
            if (!published(state, appId)) {
                return new LocalServer.Answer(404, "no app " + appId);
            }
            Object scope = state.get("scope." + appId);
            JSONObject data = scope == null ? new JSONObject().put("openType", 1) : new JSONObject((String) scope);
            data.put("personList", kept(state, "person.", data.optJSONArray("personIds")))
                    .put("orgList", kept(state, "department.", data.optJSONArray("orgIds")))
                    .put("roleList", kept(state, "role.", data.optJSONArray("roleIds")));
            return LocalServer.Answer.ok(new JSONObject().put("data", data).toString());
        });
        server.register("/appstore/api/app/savePermission", (call, state) -> {
            Map<String, String> form = form(call.body);
            String appId = form.get("appId");
            if (!published(state, appId)) {
                return new LocalServer.Answer(404, "no app " + appId);
            }
            JSONObject scope = new JSONObject().put("openType", Integer.parseInt(form.get("openType")))
                    .put("auto", Integer.parseInt(form.get("auto")));
            for (String key : new String[]{"orgIds", "personIds", "roleIds"}) {
                JSONArray ids = new JSONArray();
                for (String id : form.get(key).split(",")) {
                    if (!id.isEmpty()) {
                        ids.put(id);
                    }
                }
                scope.put(key, ids);
            }
            state.put("scope." + appId, scope.toString());
            return LocalServer.Answer.ok("{}");
        });
        // Whether the caller (X-Requested-userId) may manage the app center: an admin, whose person
        // is kept with isAdmin 1.
        server.register("/appstore/api/auth/hasAppAuth", (call, state) -> {
            Object person = state.get("person." + call.header("X-Requested-userId"));
            boolean admin = person != null && ((JSONObject) person).optInt("isAdmin") == 1;
            return LocalServer.Answer.ok(new JSONObject().put("data", new JSONObject().put("isAppAuth", admin)).toString());
        });
        // Requests to the admins to open an app, listed as user:app.
        server.register("/appstore/api/app/sendAdminMessage", (call, state) -> {
            Map<String, String> form = form(call.body);
            @SuppressWarnings("unchecked")
            List<String> messages = (List<String>) state.computeIfAbsent("admin.messages", k -> new CopyOnWriteArrayList<String>());
            messages.add(form.get("userName") + ":" + form.get("type"));
            return LocalServer.Answer.ok("{}");
        });
        // A person's remark: kept per person id; an empty person id is refused.
        server.register("/gateway/openaccess/person/setRemark", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            if (body.optString("personId").isEmpty()) {
                return new LocalServer.Answer(400, "no person");
            }
            state.put("remark." + body.getString("personId"), body.getString("remark"));
            return LocalServer.Answer.ok(new JSONObject().put("success", true).toString());
        });
        // Open ids to people: each open id belongs to the person of that id, wbUserId "wb-" + id.
        server.register("/gateway/openaccess/person/oidToPersons", (call, state) -> {
            org.json.JSONArray ids = new JSONObject(call.body).getJSONArray("openIds");
            org.json.JSONArray data = new org.json.JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                data.put(new JSONObject().put("id", ids.getString(i)).put("wbUserId", "wb-" + ids.getString(i)));
            }
            return LocalServer.Answer.ok(new JSONObject().put("data", data).toString());
        });
        // IM data by type (message, extMessage, messageRead, exitGroup, mCloudParam, addressbook...):
        // each entry carries its updateTime; a sync gets the entries newer than its time (all when
        // it has none) and the newest time there is.
        server.register("/xuntong/ecLite/convers/postByType.action", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            List<JSONObject> list = entries(state, body.getString("type"));
            list.add(body.getJSONObject("entry"));
            return LocalServer.Answer.ok(new JSONObject().put("count", list.size()).toString());
        });
        server.register("/xuntong/ecLite/convers/syncByType.action", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            String since = body.optString("lastUpdateTime");
            String newest = since;
            JSONArray list = new JSONArray();
            for (JSONObject entry : entries(state, body.getString("type"))) {
                String time = entry.optString("updateTime");
                if (since.isEmpty() || newer(time, since)) {
                    list.put(entry);
                }
                if (newest.isEmpty() || newer(time, newest)) {
                    newest = time;
                }
            }
            return LocalServer.Answer.ok(new JSONObject().put("list", list).put("lastUpdateTime", newest).toString());
        });
        // The IM connection's pull: the commands queued for the client (LocalServer.push) since its
        // last pull, each handed out once.
        server.register("/xuntong/ecLite/push/pull.action", (call, state) -> {
            JSONArray commands = new JSONArray();
            for (String command; (command = pushes(state).poll()) != null; ) {
                commands.put(command);
            }
            return LocalServer.Answer.ok(new JSONObject().put("commands", commands).toString());
        });
        // A message's file (a voice message's audio) by msgId, from the files the server holds
        // ("im.files": msgId to bytes); 404 for one it doesn't have.
        server.register("/xuntong/ecLite/convers/getFile.action", (call, state) -> {
            String msgId = form(call.query).get("msgId");
            @SuppressWarnings("unchecked")
            Map<String, byte[]> files = (Map<String, byte[]>) state.computeIfAbsent("im.files", k -> new ConcurrentHashMap<String, byte[]>());
            byte[] data = msgId == null ? null : files.get(msgId);
            return data == null ? new LocalServer.Answer(404, "no file " + msgId) : LocalServer.Answer.bytes(data);
        });
        // Public accounts: unread while one of the account's messages (any account's without a
        // publicId) has status 0; a user rejects or accepts an account's pushes by its pid.
        server.register("/xuntong/ecLite/convers/public/groupListCount.action", (call, state) -> {
            String publicId = new JSONObject(call.body).optString("publicId");
            boolean unread = false;
            for (JSONObject message : entries(state, "message")) {
                boolean ofAccount = publicId.isEmpty() ? message.has("publicId") : publicId.equals(message.optString("publicId"));
                unread |= ofAccount && message.optInt("status") == 0;
            }
            return LocalServer.Answer.ok(new JSONObject().put("hasUnread", unread).toString());
        });
        server.register("/xuntong/ecLite/convers/pubacct/rejectMsgPidByUser.action", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            String pid = body.optString("pid");
            if (pid.isEmpty()) {
                return new LocalServer.Answer(400, "no pid");
            }
            if ("reject".equals(body.optString("action"))) {
                rejectedPids(state).add(pid);
            } else {
                rejectedPids(state).remove(pid);
            }
            return LocalServer.Answer.ok(new JSONObject().put("pushEnabled", !rejectedPids(state).contains(pid)).toString());
        });
        registerMiniApps(server);
        registerPortals(server);
        registerHome(server);
        registerPickables(server);
        // The company's watermark texts: an admin sets them, the app reads them; 404 while unset.
        // The persons of an organisation unit, kept under "org." + orgId as a list of persons (JSON
        // with personId, name...); "unallotPersons" holds those in no department.
        server.register("/xuntong/ecLite/convers/getOrgPersons.action", (call, state) -> {
            String orgId = new JSONObject(call.body).optString("orgId");
            JSONArray persons = new JSONArray((List<?>) state.getOrDefault("org." + orgId, new ArrayList<>()));
            return LocalServer.Answer.ok(new JSONObject().put("success", true)
                    .put("data", new JSONObject().put("unallotPersons", persons)).toString());
        });
        // Persons' info by id for the holder of an open token: each id kept under "person." + id
        // (JSON with id, name, userName, photoUrl, eName, workStatus, department, phone, email) is
        // answered, the rest left out.
        server.register("/gateway/openaccess/person/getPersonInfos", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            if (body.optString("openToken").isEmpty()) {
                return new LocalServer.Answer(401, "no token");
            }
            JSONArray ids = body.getJSONArray("ids");
            JSONArray persons = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                Object person = state.get("person." + ids.getString(i));
                if (person != null) {
                    persons.put(person);
                }
            }
            return LocalServer.Answer.ok(new JSONObject().put("success", true)
                    .put("data", new JSONObject().put("persons", persons)).toString());
        });
        // A person's record (id) takes the other fields given (name, userName, workStatus...) and
        // is answered as it is now; a blank name is refused.
        server.register("/gateway/openaccess/person/updatePersonInfo", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            if (body.optString("openToken").isEmpty() || body.optString("id").isEmpty()) {
                return new LocalServer.Answer(401, "no token or person");
            }
            if (body.has("name") && body.optString("name").trim().isEmpty()) {
                return LocalServer.Answer.ok(new JSONObject().put("success", false).put("error", "A name is required").toString());
            }
            JSONObject person = (JSONObject) state.computeIfAbsent("person." + body.getString("id"),
                    k -> new JSONObject(Map.of("id", body.optString("id"))));
            body.remove("openToken");
            synchronized (person) {
                for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    person.put(key, body.get(key));
                }
                return success(new JSONObject(person.toString()));
            }
        });
        // Accounts under "account." + name (JSON with password, token, tokenSecret, user with its
        // company's eid, the bound phone): a login by name or bound phone and password, or by an
        // account's token, answers its token pair and user; a login by password counts the
        // account's logins, and firstLogin marks its first one.
        server.register("/openauth/api/login", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            Object account = state.get("account." + body.optString("account"));
            for (Map.Entry<String, Object> entry : state.entrySet()) {
                if (account == null && entry.getKey().startsWith("account.")
                        && body.optString("account").equals(((JSONObject) entry.getValue()).optString("phone", null))) {
                    account = entry.getValue();
                }
            }
            if (account == null || !((JSONObject) account).optString("password").equals(body.optString("password"))) {
                return LocalServer.Answer.ok(new JSONObject().put("success", false)
                        .put("error", "Wrong account or password").toString());
            }
            JSONObject found = (JSONObject) account;
            found.put("logins", found.optInt("logins") + 1).put("firstLogin", found.getInt("logins") == 1);
            if (!body.optString("deviceId").isEmpty()) {
                // The device logging in is the account's current one, online, logged in now.
                List<JSONObject> mine = devices(state, found.getJSONObject("user").optString("id"));
                JSONObject device = device(mine, body.getString("deviceId"));
                if (device == null) {
                    mine.add(device = new JSONObject().put("deviceId", body.getString("deviceId")));
                }
                for (JSONObject other : mine) {
                    other.put("isThis", other == device);
                }
                device.put("deviceName", body.optString("deviceName")).put("deviceType", body.optString("deviceType"))
                        .put("deviceOs", body.optString("deviceOs")).put("isOnline", true)
                        .put("loginTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            }
            return LocalServer.Answer.ok(new JSONObject().put("success", true).put("data", account).toString());
        });
        server.register("/openauth/api/tokenLogin", (call, state) -> {
            String token = new JSONObject(call.body).optString("token");
            for (Map.Entry<String, Object> entry : state.entrySet()) {
                if (entry.getKey().startsWith("account.") && !token.isEmpty()
                        && token.equals(((JSONObject) entry.getValue()).optString("token"))) {
                    return LocalServer.Answer.ok(new JSONObject().put("success", true)
                            .put("data", entry.getValue()).toString());
                }
            }
            return LocalServer.Answer.ok(new JSONObject().put("success", false)
                    .put("error", "Login expired, please log in again").toString());
        });
        server.register("/gateway/openorg/watermark/setWatermark", (call, state) -> {
            JSONObject watermark = new JSONObject(call.body);
            state.put("watermark", new JSONObject()
                    .put("firstWatermark", watermark.getString("firstWatermark"))
                    .put("secondWatermark", watermark.getString("secondWatermark"))
                    .put("enabled", watermark.optBoolean("enabled")).toString()); // switched on or off
            return LocalServer.Answer.ok("{}");
        });
        server.register("/gateway/openorg/watermark/getWatermark", (call, state) -> {
            Object watermark = state.get("watermark");
            return watermark == null ? new LocalServer.Answer(404, "no watermark set")
                    : LocalServer.Answer.ok((String) watermark);
        });
        // Uploaded files: each file part of the form is kept ("files": fileId to its bytes); the
        // answer gives each its fileId.
        server.register("/docrest/file/uploadfile", (call, state) -> {
            // As Latin-1 each char is one byte, so a part's text gives back the bytes sent.
            String boundary = call.header("Content-Type").replaceFirst(".*boundary=", "");
            Matcher file = Pattern.compile("name=\"file\"; filename=\"[^\"]*\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--"
                    + Pattern.quote(boundary), Pattern.DOTALL).matcher(new String(call.bytes, StandardCharsets.ISO_8859_1));
            @SuppressWarnings("unchecked")
            Map<String, byte[]> files = (Map<String, byte[]>) state.computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
            JSONArray data = new JSONArray();
            while (file.find()) {
                String fileId = "file-" + (files.size() + 1);
                files.put(fileId, file.group(1).getBytes(StandardCharsets.ISO_8859_1));
                data.put(new JSONObject().put("fileId", fileId));
            }
            return LocalServer.Answer.ok(new JSONObject().put("data", data).toString());
        });
        // An uploaded file's bytes by its fileId (the path's last part); 404 for an id not uploaded.
        server.register("/docrest/file/downloadfile/", (call, state) -> {
            String fileId = call.path.substring(call.path.lastIndexOf('/') + 1);
            @SuppressWarnings("unchecked")
            byte[] data = ((Map<String, byte[]>) state.getOrDefault("files", Map.of())).get(fileId);
            return data == null ? new LocalServer.Answer(404, "no file " + fileId) : LocalServer.Answer.bytes(data);
        });
        // The contacts change feed of the open-token holder: a first line with the total, then
        // one line per person (state "contacts": JSONObjects), each a JSON object.
        server.register("/openaccess/contacts/getChangedAddress", (call, state) -> {
            if (new JSONObject(call.body).optString("token").isEmpty()) {
                return new LocalServer.Answer(401, "no token");
            }
            @SuppressWarnings("unchecked")
            List<JSONObject> contacts = (List<JSONObject>) state.getOrDefault("contacts", new ArrayList<JSONObject>());
            StringBuilder body = new StringBuilder(new JSONObject().put("total", contacts.size()).toString());
            for (JSONObject person : contacts) {
                body.append('\n').append(person);
            }
            return LocalServer.Answer.ok(body.toString());
        });
        // Log archives: each uploaded file is listed with its saveAs flag; the answer is its id.
        server.register("/gateway/xlog/upload", (call, state) -> {
            Matcher saveAs = SAVE_AS.matcher(call.body);
            Matcher file = FILE_NAME.matcher(call.body);
            if (!saveAs.find() || !file.find()) {
                return new LocalServer.Answer(400, "no file");
            }
            @SuppressWarnings("unchecked")
            List<String> uploads = (List<String>) state.computeIfAbsent("xlog.uploads", k -> new CopyOnWriteArrayList<String>());
            uploads.add(file.group(1) + ":" + saveAs.group(1));
            return LocalServer.Answer.ok(new JSONObject().put("fileId", "xlog-" + uploads.size()).toString());
        });
        // The asking account's devices (state "devices." + X-Requested-userId: JSONObjects with deviceId,
        // deviceName, deviceType, deviceOs, loginTime, isOnline, isThis, isTrustedDevice; a login adds
        // its device): listed, deleted, logged out.
        server.register("/gateway/openorg/AccountSecurity/listUserDevices", (call, state) -> {
            JSONArray list = new JSONArray();
            for (JSONObject device : devices(state, call.header("X-Requested-userId"))) {
                list.put(device);
            }
            return LocalServer.Answer.ok(list.toString());
        });
        server.register("/gateway/openorg/AccountSecurity/deleteUserDevice", (call, state) -> {
            List<JSONObject> mine = devices(state, call.header("X-Requested-userId"));
            JSONObject device = device(mine, new JSONObject(call.body).getString("deviceId"));
            if (device == null) {
                return new LocalServer.Answer(404, "no such device");
            }
            mine.remove(device);
            return LocalServer.Answer.ok("{}");
        });
        server.register("/gateway/openorg/AccountSecurity/loginOutUserDevice", (call, state) -> {
            JSONObject device = device(devices(state, call.header("X-Requested-userId")),
                    new JSONObject(call.body).getString("deviceId"));
            if (device == null) {
                return new LocalServer.Answer(404, "no such device");
            }
            device.put("isOnline", false);
            return LocalServer.Answer.ok("{}");
        });
        // Enterprise authentication (state "auth.<eid>": JSONObject with status -1 none / 0 checking /
        // 1 verified / 2 failed, features, failReasons, failSuggest, admins): the caller is an admin
        // when its userId is listed; an unknown company has none yet.
        server.register("/gateway/openorg/enterprise/authStatus", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            JSONObject auth = (JSONObject) state.get("auth." + body.optString("eid"));
            JSONObject data = new JSONObject().put("status", -1).put("isAdmin", false);
            if (auth != null) {
                JSONArray admins = auth.optJSONArray("admins");
                boolean admin = admins != null && admins.toString().contains(JSONObject.quote(body.optString("userId")));
                data.put("status", auth.getInt("status")).put("isAdmin", admin)
                        .put("features", auth.optJSONArray("features"))
                        .put("failReasons", auth.optJSONArray("failReasons"))
                        .put("failSuggest", auth.optString("failSuggest", null));
            }
            return success(data);
        });
        // An admin's application: the company's authentication goes under review (status 0) with
        // the chosen kind; the reasons of an earlier failure are dropped.
        server.register("/gateway/openorg/enterprise/applyAuth", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            JSONObject auth = (JSONObject) state.get("auth." + body.getString("eid"));
            if (auth == null) {
                auth = new JSONObject().put("admins", new JSONArray().put(body.optString("userId")));
                state.put("auth." + body.getString("eid"), auth);
            }
            auth.put("status", 0).put("authType", body.getString("authType"));
            auth.remove("failReasons");
            auth.remove("failSuggest");
            return success(auth);
        });
        // The newest client release (state "client.version": JSONObject with version and notes);
        // 404 while none is published.
        server.register("/gateway/client/version/latest", (call, state) -> {
            Object latest = state.get("client.version");
            return latest == null ? new LocalServer.Answer(404, "no version published")
                    : LocalServer.Answer.ok(latest.toString());
        });
        // The logged-in account (found by its token, as tokenLogin does) changes its password,
        // when the old one is right, or binds a phone number.
        server.register("/openauth/api/modifyPassword", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            JSONObject account = accountByToken(state, body.optString("token"));
            if (account == null || !account.optString("password").equals(body.optString("oldPassword"))) {
                return LocalServer.Answer.ok(new JSONObject().put("success", false)
                        .put("error", account == null ? "Login expired, please log in again" : "Wrong old password").toString());
            }
            account.put("password", body.getString("newPassword"));
            return success(new JSONObject());
        });
        server.register("/openauth/api/bindPhone", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            JSONObject account = accountByToken(state, body.optString("token"));
            if (account == null) {
                return LocalServer.Answer.ok(new JSONObject().put("success", false)
                        .put("error", "Login expired, please log in again").toString());
            }
            account.put("phone", body.getString("phone"));
            return success(new JSONObject().put("phone", body.getString("phone")));
        });
        // The account's check-ins (found by its token), kept on it under "checkins": a check-in
        // (time, and latitude, longitude and address when it has a place) is added; both answer
        // the check-ins of the day that starts at "from".
        server.register("/gateway/attendance/checkin", (call, state) -> checkins(state, new JSONObject(call.body)));
        server.register("/gateway/attendance/checkins", (call, state) -> checkins(state, new JSONObject(call.body)));
        // The user's notification settings: "only important messages notify me" (state
        // "focus"), do-not-disturb (state "noDisturb": enable, from, to, timezone; a time not in
        // HH:mm is refused), the to-do strong reminder ("todo.<name>") and status flags
        // ("userStatus.<name>").
        server.register("/gateway/im/focus/status", (call, state) ->
                success(new JSONObject().put("focus", state.getOrDefault("focus", false))));
        server.register("/gateway/im/focus/update", (call, state) -> {
            state.put("focus", new JSONObject(call.body).getBoolean("focus"));
            return success(new JSONObject().put("focus", state.get("focus")));
        });
        server.register("/gateway/im/noDisturb/detail", (call, state) -> success((JSONObject) state.getOrDefault("noDisturb",
                new JSONObject().put("enable", 0).put("from", "22:00").put("to", "07:00").put("timezone", "GMT+08:00"))));
        server.register("/gateway/im/noDisturb/update", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            if (!body.optString("from").matches("\\d\\d:\\d\\d") || !body.optString("to").matches("\\d\\d:\\d\\d")) {
                return LocalServer.Answer.ok(new JSONObject().put("success", false).put("error", "Invalid time").toString());
            }
            state.put("noDisturb", body);
            return success(body);
        });
        server.register("/gateway/todo/strongRemind/query", (call, state) -> success(new JSONObject()
                .put("status", state.getOrDefault("todo." + new JSONObject(call.body).getString("name"), "off"))));
        server.register("/gateway/todo/strongRemind/save", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            String status = body.optString("status");
            boolean saved = status.equals("on") || status.equals("off");
            if (saved) {
                state.put("todo." + body.getString("name"), status);
            }
            return success(new JSONObject().put("saved", saved));
        });
        server.register("/gateway/ecLite/user/getStatus", (call, state) -> {
            String name = new JSONObject(call.body).getString("name");
            return success(new JSONObject().put(name, state.getOrDefault("userStatus." + name, false)));
        });
        server.register("/gateway/ecLite/user/setStatus", (call, state) -> {
            JSONObject body = new JSONObject(call.body);
            state.put("userStatus." + body.getString("name"), body.get("value"));
            return success(new JSONObject().put(body.getString("name"), body.get("value")));
        });
        // Meeting rooms: preEstablish opens a room for the caller's invitees (the caller,
        // X-Requested-userId, hosts it), preJoin/join enter one that exists (the caller becomes a
        // joined member either way), each answering the
        // room (with its summary's address, if one is made); reject turns an invitee's call down;
        // unknown rooms fail with 1001.
        String meeting = "/gateway/livestream/api/newroom/";
        server.register(meeting + "preEstablish", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            @SuppressWarnings("unchecked")
            java.util.Map<String, JSONObject> rooms = (java.util.Map<String, JSONObject>) state.computeIfAbsent("meeting.rooms", k -> new java.util.concurrent.ConcurrentHashMap<String, JSONObject>());
            String roomId = "room-" + (rooms.size() + 1);
            JSONObject room = new JSONObject().put("roomId", roomId).put("meetingType", info.optInt("meetingType"))
                    .put("inviteeIds", info.optJSONArray("inviteeIds")).put("muteRing", info.optBoolean("muteRing")).put("groupId", info.opt("groupId"))
                    .put("hostUserId", call.header("X-Requested-userId")).put("users", new JSONArray());
            // The invitees are the room's members not joined yet, named as the persons kept.
            for (int i = 0; info.optJSONArray("inviteeIds") != null && i < info.getJSONArray("inviteeIds").length(); i++) {
                String id = info.getJSONArray("inviteeIds").getString(i);
                Object person = state.get("person." + id);
                room.getJSONArray("users").put(new JSONObject().put("id", "m-" + id).put("userId", id).put("joined", false)
                        .put("personName", person == null ? null : ((JSONObject) person).opt("name")));
            }
            enter(state, room, call.header("X-Requested-userId"));
            rooms.put(roomId, room);
            return roomAnswer(room);
        });
        for (String path : new String[]{"preJoin", "join", "reject"}) {
            server.register(meeting + path, (call, state) -> {
                String roomId = new JSONObject(call.body).optString("roomId");
                @SuppressWarnings("unchecked")
                java.util.Map<String, JSONObject> rooms = (java.util.Map<String, JSONObject>) state.get("meeting.rooms");
                JSONObject room = rooms == null ? null : rooms.get(roomId);
                if (room == null) {
                    return LocalServer.Answer.ok(new JSONObject().put("success", false).put("errorCode", 1001)
                            .put("error", "no room " + roomId).toString());
                }
                room.put("last", path);
                if (path.equals("reject")) return meetingAnswer(null);
                enter(state, room, call.header("X-Requested-userId"));
                return roomAnswer(room);
            });
        }
        // changeMode sets a room's speaking mode (1 free, 2 host-led), quit takes the caller out,
        // destroy ends the room for all; unknown rooms fail with 1001.
        for (String path : new String[]{"changeMode", "quit", "destroy"}) {
            server.register(meeting + path, (call, state) -> {
                JSONObject info = new JSONObject(call.body);
                @SuppressWarnings("unchecked")
                java.util.Map<String, JSONObject> rooms = (java.util.Map<String, JSONObject>) state.get("meeting.rooms");
                JSONObject room = rooms == null ? null : rooms.get(info.optString("roomId"));
                if (room == null) {
                    return LocalServer.Answer.ok(new JSONObject().put("success", false).put("errorCode", 1001)
                            .put("error", "no room " + info.optString("roomId")).toString());
                }
                room.put("last", path);
                if (path.equals("quit") && info.has("newHostId")) room.put("hostUserId", info.getString("newHostId"));
                JSONArray users = room.optJSONArray("users");
                for (int i = 0; path.equals("quit") && users != null && i < users.length(); i++) {
                    if (users.getJSONObject(i).optString("userId").equals(call.header("X-Requested-userId"))) users.remove(i--);
                }
                if (path.equals("changeMode")) room.put("mode", info.optInt("mode"));
                if (path.equals("destroy")) rooms.remove(info.optString("roomId"));
                return meetingAnswer(null);
            });
        }
        // A live room's settings and its muted members. muteUser with all=true mutes (muteAction 1)
        // or frees every member and keeps the room's muteAll; with userIds only those members.
        server.register(meeting + "muteUser", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            boolean mute = info.optInt("muteAction") == 1;
            org.json.JSONArray users = room.optJSONArray("users");
            org.json.JSONArray ids = info.optJSONArray("userIds");
            if (info.optBoolean("all")) room.put("muteAll", mute);
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                boolean listed = false;
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    listed |= ids.getString(j).equals(user.optString("userId"));
                }
                if (info.optBoolean("all") || listed) user.put("muted", mute);
            }
            return meetingAnswer(new JSONObject().put("muteAction", info.optInt("muteAction")));
        });
        server.register(meeting + "getMuteUsers", (call, state) -> {
            String roomId = new JSONObject(call.body).optString("roomId");
            JSONObject room = meetingRoom(state, roomId);
            if (room == null) return noRoom(roomId);
            org.json.JSONArray users = room.optJSONArray("users");
            org.json.JSONArray muted = new org.json.JSONArray();
            for (int i = 0; users != null && i < users.length(); i++) {
                if (users.getJSONObject(i).optBoolean("muted")) muted.put(users.getJSONObject(i));
            }
            return meetingAnswer(new JSONObject().put("list", muted));
        });
        // modifyMeetingSetting sets each of privacy, title, forward, displayConnect that is given.
        for (String path : new String[]{"getMeetingSetting", "modifyMeetingSetting"}) {
            server.register(meeting + path, (call, state) -> {
                JSONObject info = new JSONObject(call.body);
                JSONObject room = meetingRoom(state, info.optString("roomId"));
                if (room == null) return noRoom(info.optString("roomId"));
                JSONObject setting = new JSONObject();
                for (String key : new String[]{"privacy", "title", "forward", "displayConnect"}) {
                    if (path.equals("modifyMeetingSetting") && info.has(key)) room.put(key, info.get(key));
                    if (room.has(key)) setting.put(key, room.get(key));
                }
                return meetingAnswer(setting);
            });
        }
        // A room's members: mikeUsersStatus those on the mike, joinUsers all joined in join order
        // (lastJoinTime, then id) after the cursor lastTime/lastId, size at a time; giveHost makes
        // userId the host.
        // applyMikeUsers those applying for the mike (in the room's applies), unjoinUsers those
        // invited and not joined (joined false; a member without it has joined).
        for (String path : new String[]{"mikeUsersStatus", "joinUsers", "applyMikeUsers", "unjoinUsers"}) {
            server.register(meeting + path, (call, state) -> memberPage(state, new JSONObject(call.body), path));
        }
        // Actions on members (userId, or the list userIds): mute with all=true turns every
        // member's microphone off but the host's, else action 2 turns the members' off and 1 on;
        // kick takes them out of the room; kickConMike takes one off the mike, inviteConMike invites
        // one onto it; agreeApplyMike
        // puts applicants on the mike, disagreeApplyMike turns them down (both take them out of the
        // applies); updateDevice sets camera and microphone of the member with the stream uid;
        // switchMainScreen makes mainUserId the big picture; quitShareFile/quitShareScreen end the
        // room's file or screen share. Unknown rooms fail with 1001.
        for (String path : new String[]{"mute", "kick", "kickConMike", "inviteConMike", "agreeApplyMike",
                "disagreeApplyMike", "updateDevice", "switchMainScreen", "quitShareFile", "quitShareScreen"}) {
            server.register(meeting + path, (call, state) -> {
                JSONObject info = new JSONObject(call.body);
                JSONObject room = meetingRoom(state, info.optString("roomId"));
                if (room == null) return noRoom(info.optString("roomId"));
                org.json.JSONArray users = room.optJSONArray("users");
                if (users == null) room.put("users", users = new org.json.JSONArray());
                java.util.Set<String> ids = new java.util.HashSet<>();
                if (info.has("userId")) ids.add(info.getString("userId"));
                for (int i = 0; info.has("userIds") && i < info.getJSONArray("userIds").length(); i++) {
                    ids.add(info.getJSONArray("userIds").getString(i));
                }
                String actions = String.valueOf(info.optJSONArray("actions"));
                for (int i = users.length() - 1; i >= 0; i--) {
                    JSONObject user = users.getJSONObject(i);
                    boolean listed = ids.contains(user.optString("userId"));
                    boolean host = user.optString("userId").equals(room.optString("hostUserId"));
                    if (path.equals("mute") && info.optBoolean("all") && !host) user.put("hadAudio", false);
                    if (path.equals("mute") && listed) user.put("hadAudio", !actions.contains("2"));
                    if (path.equals("kick") && listed) users.remove(i);
                    if (path.equals("kickConMike") && listed) user.put("conMike", false);
                    if (path.equals("inviteConMike") && listed) user.put("invitedConMike", true);
                    if (path.equals("agreeApplyMike") && listed) user.put("conMike", true);
                    if (path.equals("updateDevice") && user.optString("uid").equals(info.optString("uid"))) {
                        user.put("hadVideo", info.getJSONObject("state").optInt("camera") == 1);
                        user.put("hadAudio", info.getJSONObject("state").optInt("mike") == 1);
                    }
                }
                org.json.JSONArray applies = room.optJSONArray("applies");
                for (int i = applies == null ? -1 : applies.length() - 1; path.endsWith("ApplyMike") && i >= 0; i--) {
                    if (ids.contains(applies.optString(i))) applies.remove(i);
                }
                if (path.equals("switchMainScreen")) room.put("mainUserId", info.optString("mainUserId"));
                if (path.equals("quitShareFile")) room.remove("shareKey");
                return meetingAnswer(null);
            });
        }
        server.register(meeting + "giveHost", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            room.put("hostUserId", info.getString("userId"));
            return meetingAnswer(new JSONObject().put("hostUserId", info.getString("userId")));
        });
        // The live stream: establish starts the set-up room (titled as given, else as it was, else its name);
        // sendMessage and sendLike add a comment (a like has no text) to the room's comments and
        // answer it with its id and its sender (the caller's member record); applyMike and
        // cancelApplyMike put the caller (X-Requested-userId) in the room's applies or take them
        // out. Unknown rooms fail with 1001.
        for (String path : new String[]{"establish", "sendMessage", "sendLike", "applyMike", "cancelApplyMike"}) {
            server.register(meeting + path, (call, state) -> {
                JSONObject info = new JSONObject(call.body);
                JSONObject room = meetingRoom(state, info.optString("roomId"));
                if (room == null) return noRoom(info.optString("roomId"));
                switch (path) {
                    case "establish":
                        room.put("established", true);
                        room.put("title", info.optString("title", room.optString("title", room.optString("meetingName", "Meeting " + room.getString("roomId")))));
                        return meetingAnswer(new JSONObject().put("roomId", room.getString("roomId"))
                                .put("meetingType", room.optInt("meetingType")));
                    case "sendMessage":
                    case "sendLike":
                        if (!room.has("comments")) room.put("comments", new JSONArray());
                        JSONArray comments = room.getJSONArray("comments");
                        JSONObject comment = new JSONObject().put("id", "comment-" + (comments.length() + 1))
                                .put("msg", path.equals("sendLike") ? JSONObject.NULL : info.opt("msg"))
                                .put("meetingUserStatusModel", member(room, call.header("X-Requested-userId")));
                        comments.put(comment);
                        return meetingAnswer(comment);
                    default:
                        // The caller's raised hand joins the room's applies, or leaves them.
                        if (!room.has("applies")) room.put("applies", new JSONArray());
                        JSONArray applies = room.getJSONArray("applies");
                        String caller = call.header("X-Requested-userId");
                        for (int i = applies.length() - 1; i >= 0; i--) {
                            if (applies.optString(i).equals(caller)) applies.remove(i);
                        }
                        if (path.equals("applyMike") && caller != null) applies.put(caller);
                        return meetingAnswer(null);
                }
            });
        }
        // A room's shared files: uploadShareFile adds the chosen file (id "file-<n>", its
        // extension from the name, converted at once); removeShareFile drops fileBizId; shareFile
        // makes fileBizId the room's shared file.
        server.register(meeting + "getShareFiles", (call, state) -> {
            String roomId = new JSONObject(call.body).optString("roomId");
            JSONObject room = meetingRoom(state, roomId);
            if (room == null) return noRoom(roomId);
            return meetingAnswer(new JSONObject().put("list", room.optJSONArray("files") == null ? new org.json.JSONArray() : room.getJSONArray("files")));
        });
        server.register(meeting + "uploadShareFile", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            if (!room.has("files")) room.put("files", new org.json.JSONArray());
            String name = info.optString("fileName");
            JSONObject file = new JSONObject().put("id", "file-" + (room.getJSONArray("files").length() + 1))
                    .put("fileId", info.optString("fileId")).put("fileName", name).put("status", 1)
                    .put("fileExt", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : JSONObject.NULL);
            room.getJSONArray("files").put(file);
            return meetingAnswer(file);
        });
        server.register(meeting + "removeShareFile", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            org.json.JSONArray files = room.optJSONArray("files");
            for (int i = 0; files != null && i < files.length(); i++) {
                if (files.getJSONObject(i).optString("id").equals(info.optString("fileBizId"))) files.remove(i--);
            }
            return meetingAnswer(null);
        });
        server.register(meeting + "shareFile", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            room.put("shareKey", info.optString("fileBizId"));
            return meetingAnswer(null);
        });
        // Today's rooms, newest first, each titled with its name unless it has a title.
        server.register(meeting + "rooms", (call, state) -> {
            @SuppressWarnings("unchecked")
            java.util.Map<String, JSONObject> rooms = (java.util.Map<String, JSONObject>) state.get("meeting.rooms");
            org.json.JSONArray list = new org.json.JSONArray();
            for (String id : rooms == null ? List.<String>of() : new java.util.TreeSet<>(rooms.keySet()).descendingSet()) {
                list.put(new JSONObject(rooms.get(id).toString()).put("title", rooms.get(id).optString("title",
                        rooms.get(id).optString("meetingName", "Meeting " + id))));
            }
            return meetingAnswer(list);
        });
        // Inviting: invite adds inviteeIds to the room's invitees; reInvite (all, or userIds) calls
        // again the invitees not among the room's users and answers whom.
        server.register(meeting + "invite", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            org.json.JSONArray invitees = room.optJSONArray("inviteeIds") == null ? new org.json.JSONArray() : room.getJSONArray("inviteeIds");
            org.json.JSONArray ids = info.optJSONArray("inviteeIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (!holds(invitees, ids.getString(i))) invitees.put(ids.getString(i));
            }
            room.put("inviteeIds", invitees);
            return meetingAnswer(null);
        });
        server.register(meeting + "reInvite", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            org.json.JSONArray asked = info.optBoolean("all") ? room.optJSONArray("inviteeIds") : info.optJSONArray("userIds");
            java.util.Set<String> joined = new java.util.HashSet<>();
            org.json.JSONArray users = room.optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++) joined.add(users.getJSONObject(i).optString("userId"));
            org.json.JSONArray called = new org.json.JSONArray();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                if (!joined.contains(asked.getString(i))) called.put(asked.getString(i));
            }
            room.put("reInvited", called);
            return meetingAnswer(new JSONObject().put("userIds", called));
        });
        // Groups and sharing: relateGroup relates the room to groupIds and answers those it was
        // already related to (left over); shareGroup answers the room's share card, share its link.
        server.register(meeting + "relateGroup", (call, state) -> {
            JSONObject info = new JSONObject(call.body);
            JSONObject room = meetingRoom(state, info.optString("roomId"));
            if (room == null) return noRoom(info.optString("roomId"));
            org.json.JSONArray related = room.optJSONArray("groupIds") == null ? new org.json.JSONArray() : room.getJSONArray("groupIds");
            org.json.JSONArray ids = info.optJSONArray("groupIds");
            org.json.JSONArray leftover = new org.json.JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (holds(related, ids.getString(i))) leftover.put(new JSONObject().put("id", ids.getString(i)).put("name", ids.getString(i)));
                else related.put(ids.getString(i));
            }
            room.put("groupIds", related);
            return meetingAnswer(new JSONObject().put("list", leftover));
        });
        for (String path : new String[]{"shareGroup", "share"}) {
            server.register(meeting + path, (call, state) -> {
                String roomId = new JSONObject(call.body).optString("roomId");
                JSONObject room = meetingRoom(state, roomId);
                if (room == null) return noRoom(roomId);
                String link = "cloudhub://meeting/join?roomId=" + roomId;
                String title = room.optString("title", "Meeting " + roomId);
                return meetingAnswer(path.equals("share") ? new JSONObject().put("url", link)
                        : new JSONObject().put("title", title).put("appName", "Meeting").put("content", "Join the meeting " + title)
                        .put("cloudHubUrl", link).put("icon", ""));
            });
        }
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> devices(Map<String, Object> state, String userId) {
        return (List<JSONObject>) state.computeIfAbsent("devices." + userId, k -> new CopyOnWriteArrayList<JSONObject>());
    }

    private static JSONObject device(List<JSONObject> devices, String deviceId) {
        for (JSONObject device : devices) {
            if (deviceId.equals(device.optString("deviceId"))) {
                return device;
            }
        }
        return null;
    }

    private static JSONObject accountByToken(Map<String, Object> state, String token) {
        for (Map.Entry<String, Object> entry : state.entrySet()) {
            if (entry.getKey().startsWith("account.") && !token.isEmpty()
                    && token.equals(((JSONObject) entry.getValue()).optString("token"))) {
                return (JSONObject) entry.getValue();
            }
        }
        return null;
    }

    private static LocalServer.Answer checkins(Map<String, Object> state, JSONObject body) throws Exception {
        JSONObject account = accountByToken(state, body.optString("token"));
        if (account == null) {
            return LocalServer.Answer.ok(new JSONObject().put("success", false)
                    .put("error", "Login expired, please log in again").toString());
        }
        JSONArray all = account.optJSONArray("checkins");
        if (all == null) {
            account.put("checkins", all = new JSONArray());
        }
        if (body.has("checkin")) {
            all.put(body.getJSONObject("checkin"));
        }
        long from = body.getLong("from");
        JSONArray day = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            long time = all.getJSONObject(i).getLong("time");
            if (time >= from && time < from + 24 * 60 * 60 * 1000L) {
                day.put(all.get(i));
            }
        }
        return success(new JSONObject().put("checkins", day));
    }

    private static LocalServer.Answer success(JSONObject data) throws Exception {
        return LocalServer.Answer.ok(new JSONObject().put("success", true).put("data", data).toString());
    }

    private static LocalServer.Answer memberPage(Map<String, Object> state, JSONObject info, String path) throws Exception {
        JSONObject room = meetingRoom(state, info.optString("roomId"));
        if (room == null) return noRoom(info.optString("roomId"));
        org.json.JSONArray users = room.optJSONArray("users");
        List<JSONObject> members = new java.util.ArrayList<>();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optBoolean("joined", true) == path.equals("unjoinUsers")) continue;
            if (path.equals("mikeUsersStatus") && !user.optBoolean("conMike")) continue;
            boolean applies = String.valueOf(room.optJSONArray("applies")).contains("\"" + user.optString("userId") + "\"");
            if (path.equals("applyMikeUsers") && !applies) continue;
            if (applies) user = new JSONObject(user.toString()).put("applyMike", true);
            int order = Long.compare(user.optLong("lastJoinTime"), info.optLong("lastTime"));
            if (info.has("lastId") && (order < 0 || order == 0 && user.optString("id").compareTo(info.getString("lastId")) <= 0)) continue;
            members.add(user);
        }
        members.sort(java.util.Comparator.<JSONObject>comparingLong(u -> u.optLong("lastJoinTime")).thenComparing(u -> u.optString("id")));
        int size = info.has("size") ? info.getInt("size") : members.size();
        return meetingAnswer(new JSONObject().put("list", new org.json.JSONArray(members.subList(0, Math.min(size, members.size())))));
    }

    private static boolean holds(org.json.JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getString(i))) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject meetingRoom(Map<String, Object> state, String roomId) {
        Map<String, JSONObject> rooms = (Map<String, JSONObject>) state.get("meeting.rooms");
        return rooms == null ? null : rooms.get(roomId);
    }

    private static LocalServer.Answer noRoom(String roomId) throws Exception {
        return LocalServer.Answer.ok(new JSONObject().put("success", false).put("errorCode", 1001)
                .put("error", "no room " + roomId).toString());
    }

    /** The room as the app takes it (its model): what the room holds, named "Meeting <roomId>" unless it has a name. */
    private static LocalServer.Answer roomAnswer(JSONObject room) throws Exception {
        return meetingAnswer(new JSONObject(room.toString())
                .put("meetingName", room.optString("meetingName", "Meeting " + room.getString("roomId"))));
    }

    /**
     * The caller (userId) enters the room: an invitee's record is marked joined, anyone else is
     * added as a member named as the person kept; each joins now with the stream uid "s-" + userId.
     */
    private static void enter(Map<String, Object> state, JSONObject room, String userId) throws Exception {
        if (userId == null || userId.isEmpty()) return;
        if (!room.has("users")) room.put("users", new JSONArray());
        JSONObject user = member(room, userId);
        if (user == null) {
            Object person = state.get("person." + userId);
            room.getJSONArray("users").put(user = new JSONObject().put("id", "m-" + userId).put("userId", userId)
                    .put("personName", person == null ? null : ((JSONObject) person).opt("name")).put("joined", false));
        }
        if (!user.optBoolean("joined", true)) user.put("joined", true).put("lastJoinTime", System.currentTimeMillis());
        if (!user.has("uid")) user.put("uid", "s-" + userId);
    }

    /** The member of the room with the user id, or null. */
    private static JSONObject member(JSONObject room, String userId) throws Exception {
        JSONArray users = room.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.getJSONObject(i).optString("userId").equals(userId)) return users.getJSONObject(i);
        }
        return null;
    }

    private static LocalServer.Answer meetingAnswer(Object data) throws Exception {
        return LocalServer.Answer.ok(new JSONObject().put("success", true).put("data", data == null ? JSONObject.NULL : data).toString());
    }

    /**
     * Mini app packages: an admin publishes a package (appId, pid, the zip in base64); the app's
     * check answers the newest package of the app (pid, its SHA-1 as auth, where to download it),
     * 404 for an app with none; the download answers the package's bytes.
     */
    private static void registerMiniApps(LocalServer server) {
        server.register("/pkds/mapp/publish", (call, state) -> {
            JSONObject pkg = new JSONObject(call.body);
            byte[] content = java.util.Base64.getDecoder().decode(pkg.getString("content"));
            String name = pkg.getString("appId") + "_" + pkg.getString("pid");
            state.put("miniapp.file." + name, content);
            state.put("miniapp.latest." + pkg.getString("appId"), pkg.getString("pid"));
            return LocalServer.Answer.ok("{}");
        });
        server.register("/pkds/mapp/check", (call, state) -> {
            String appId = new JSONObject(call.body).getString("appId");
            Object pid = state.get("miniapp.latest." + appId);
            if (pid == null) {
                return new LocalServer.Answer(404, "no mini app " + appId);
            }
            byte[] content = (byte[]) state.get("miniapp.file." + appId + "_" + pid);
            StringBuilder auth = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(content)) {
                auth.append(String.format("%02x", b));
            }
            return LocalServer.Answer.ok(new JSONObject().put("pid", pid).put("auth", auth.toString())
                    .put("url", server.url() + "/pkds/mapp/download?name=" + appId + "_" + pid).toString());
        });
        server.register("/pkds/mapp/download", (call, state) -> {
            Object content = state.get("miniapp.file." + form(call.query).get("name"));
            return content == null ? new LocalServer.Answer(404, "no package")
                    : LocalServer.Answer.bytes((byte[]) content);
        });
    }

    /**
     * Portals: an admin saves a portal (id, name, buName, type) and its soul text; the app reads a
     * portal's info by id ({"portalInfoResp":null} for an unknown one) and the soul of a portal,
     * crossDay telling whether it is the user's first read of it that day.
     */
    private static void registerPortals(LocalServer server) {
        server.register("/cloudportal/portalTokenRest/savePortal", (call, state) -> {
            JSONObject portal = new JSONObject(call.body);
            state.put("portal." + portal.getString("id"), portal.toString());
            return LocalServer.Answer.ok("{}");
        });
        server.register("/cloudportal/portalTokenRest/getPortalInfo", (call, state) -> {
            Object portal = state.get("portal." + form(call.body).get("id"));
            if (portal == null) {
                return LocalServer.Answer.ok("{\"portalInfoResp\":null}");
            }
            JSONObject saved = new JSONObject((String) portal);
            return LocalServer.Answer.ok(new JSONObject().put("portalInfoResp", new JSONObject()
                    .put("name", saved.optString("name")).put("buName", saved.optString("buName"))
                    .put("type", saved.optString("type"))).toString());
        });
        server.register("/cloudportal/soulSoother/setSoul", (call, state) -> {
            JSONObject soul = new JSONObject(call.body);
            state.put("soul." + soul.getString("portalId"), soul.getString("content"));
            return LocalServer.Answer.ok("{}");
        });
        server.register("/cloudportal/soulSoother/getSoul", (call, state) -> {
            java.util.Map<String, String> params = form(call.body);
            Object content = state.get("soul." + params.get("portalId"));
            if (content == null) {
                return new LocalServer.Answer(404, "no soul for portal " + params.get("portalId"));
            }
            String today = java.time.LocalDate.now().toString();
            Object lastRead = state.put("soul.read." + call.header("X-Requested-userId") + "." + params.get("portalId"), today);
            return LocalServer.Answer.ok(new JSONObject().put("content", new JSONObject().put("content", content))
                    .put("crossDay", !today.equals(lastRead)).toString());
        });
        // The caller's (X-Requested-userId) portal tree: the saved portals without parentId, each
        // with those naming it as parentId under items, in id order; a portal saved with a users
        // list is permitted to those users only.
        server.register("/cloudportal/portalTokenRest/getUserPortals", (call, state) ->
                LocalServer.Answer.ok(portalItems(state, "", call.header("X-Requested-userId")).toString()));
    }

    private static JSONArray portalItems(Map<String, Object> state, String parentId, String userId) throws Exception {
        JSONArray items = new JSONArray();
        for (Map.Entry<String, Object> entry : new java.util.TreeMap<>(state).entrySet()) {
            if (!entry.getKey().startsWith("portal.")) {
                continue;
            }
            JSONObject saved = new JSONObject((String) entry.getValue());
            if (parentId.equals(saved.optString("parentId"))) {
                JSONArray users = saved.optJSONArray("users");
                items.put(new JSONObject().put("id", saved.getString("id")).put("title", saved.optString("name"))
                        .put("buName", saved.optString("buName")).put("type", saved.optString("type"))
                        .put("appId", saved.optString("appId")).put("thirdUrl", saved.optString("thirdUrl"))
                        .put("hasPermission", users == null || holds(users, userId))
                        .put("items", portalItems(state, saved.getString("id"), userId)));
            }
        }
        return items;
    }

    /**
     * The home screen's data. The organisation's colleagues: a department for each unit kept under
     * "org." + orgId (its name under "orgName." + orgId), in orgId order, and their persons, each
     * with its department's orgId and name. The user agreement ("protocol": JSON with title and
     * url): a user (userId) has agreed once "protocol.agreed." + userId is true, which the user's
     * agreeing sets; with no agreement there is nothing to agree to.
     */
    private static void registerHome(LocalServer server) {
        server.register("/gateway/openaccess/org/colleagues", (call, state) -> {
            List<String> orgIds = new ArrayList<>();
            for (String key : state.keySet()) {
                if (key.startsWith("org.")) {
                    orgIds.add(key.substring(4));
                }
            }
            orgIds.sort(null);
            JSONArray departments = new JSONArray();
            JSONArray persons = new JSONArray();
            for (String orgId : orgIds) {
                String name = (String) state.getOrDefault("orgName." + orgId, "");
                departments.put(new JSONObject().put("orgId", orgId).put("name", name));
                for (Object person : (List<?>) state.get("org." + orgId)) {
                    persons.put(new JSONObject(person.toString()).put("orgId", orgId).put("department", name));
                }
            }
            return success(new JSONObject().put("departments", departments).put("persons", persons));
        });
        server.register("/openaccess/user/protocol", (call, state) -> {
            Object protocol = state.get("protocol");
            JSONObject agreement = protocol == null ? new JSONObject() : new JSONObject(protocol.toString());
            boolean agreed = protocol == null || Boolean.TRUE.equals(state.get("protocol.agreed." + form(call.query).get("userId")));
            return LocalServer.Answer.ok(new JSONObject().put("data", agreement.put("isAgree", agreed)).toString());
        });
        server.register("/openaccess/user/protocol/agree", (call, state) -> {
            String userId = new JSONObject(call.body).optString("userId");
            if (userId.isEmpty()) {
                return new LocalServer.Answer(400, "no user");
            }
            state.put("protocol.agreed." + userId, true);
            return success(new JSONObject());
        });
    }

    /**
     * What the pickers offer, each kept under its prefix as a JSON object: the company's persons
     * ("person." + id: id, name, wbUserId), the user's chat groups ("group." + id: groupId,
     * groupName, groupType, memberIds), departments ("department." + id: id, name) and roles
     * ("role." + id: roleId, roleName), listed in the order of their names; a group's members are
     * the persons of its memberIds. An app's data is the published app (404 for one never published).
     */
    private static void registerPickables(LocalServer server) {
        server.register("/gateway/openaccess/person/list", (call, state) -> listed(state, "person.", "name"));
        server.register("/xuntong/ecLite/convers/groupList.action", (call, state) -> listed(state, "group.", "groupName"));
        server.register("/gateway/openorg/org/departments", (call, state) -> listed(state, "department.", "name"));
        server.register("/gateway/openorg/role/list", (call, state) -> listed(state, "role.", "roleName"));
        server.register("/xuntong/ecLite/convers/groupMembers.action", (call, state) -> {
            String groupId = new JSONObject(call.body).optString("groupId");
            JSONObject group = (JSONObject) state.get("group." + groupId);
            if (group == null) {
                return new LocalServer.Answer(404, "no group " + groupId);
            }
            JSONArray ids = group.optJSONArray("memberIds");
            JSONArray members = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                Object person = state.get("person." + ids.getString(i));
                if (person != null) {
                    members.put(person);
                }
            }
            return success(members);
        });
        server.register("/appstore/api/app/detail", (call, state) -> {
            String appId = new JSONObject(call.body).optString("appId");
            for (JSONObject app : apps(state)) {
                if (app.optString("appId").equals(appId)) {
                    return success(app);
                }
            }
            return new LocalServer.Answer(404, "no app " + appId);
        });
    }

    /** The records kept under prefix + each id, in the ids' order; an id with none is left out. */
    private static JSONArray kept(Map<String, Object> state, String prefix, JSONArray ids) {
        JSONArray records = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Object record = state.get(prefix + ids.optString(i));
            if (record != null) {
                records.put(record);
            }
        }
        return records;
    }

    private static LocalServer.Answer listed(Map<String, Object> state, String prefix, String nameKey) throws Exception {
        List<JSONObject> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : state.entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof JSONObject) {
                values.add((JSONObject) entry.getValue());
            }
        }
        values.sort(Comparator.comparing(value -> value.optString(nameKey)));
        return success(new JSONArray(values));
    }

    private static LocalServer.Answer success(JSONArray data) throws Exception {
        return LocalServer.Answer.ok(new JSONObject().put("success", true).put("data", data).toString());
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> apps(Map<String, Object> state) {
        return (List<JSONObject>) state.computeIfAbsent("appcenter.apps", k -> new CopyOnWriteArrayList<JSONObject>());
    }

    private static boolean published(Map<String, Object> state, String appId) {
        for (JSONObject app : apps(state)) {
            if (app.optString("appId").equals(appId)) {
                return true;
            }
        }
        return false;
    }

    /** The fields of a form or query string. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}

/*
 * Keeps one app's scope in a LiveData that the scope page observes. loadPermission GETs the scope
 * by app id and parses the reply's data into an AppPermissionEntity that holds id lists plus named
 * people, departments and roles. savePermission POSTs a scope back and, on success, makes that
 * same scope the LiveData's value, so observers see it without another load. Both requests are
 * queued on RequestManager, and their listeners write the LiveData.
 */
package com.galvonex.newappcenter.ui.detail.scope;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.newappcenter.data.AppPermissionEntity;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;
import com.galvonex.router.protocol.OrgDetail;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An app's scope (who may see it): loaded from the server by app id, saved back to it.
 */
public class AppScopeViewModel extends ViewModel {

    /**
     * This is the only state: one LiveData, written by a successful load or save and read through
     * both getters below.
     */
    private final MutableLiveData<AppPermissionEntity> permission = new MutableLiveData<>();

    public LiveData<AppPermissionEntity> getPermissionData() {
        return permission;
    }

    /**
     * Returns the same object as getPermissionData, so observers of either one see the same
     * values.
     */
    public LiveData<AppPermissionEntity> getAppPermissionData() {
        return permission;
    }

    public void loadPermission(String appId) {
        RequestManager.getInstance().enqueue(new PermissionRequest(appId, new Response.Listener<AppPermissionEntity>() {
            @Override
            protected void onSuccess(AppPermissionEntity result) {
                // Only success writes. A failed load reaches the base onFail, which does nothing,
                // so the last value stays.
                permission.setValue(result);
            }
        }));
    }

    public void loadAppPermission(String appId) {
        loadPermission(appId);
    }

    /** Saves the scope; the callback hears (true, null) or (false, the error's message). */
    public void savePermission(String appId, AppPermissionEntity scope, boolean openApp,
                               Function2<? super Boolean, ? super String, Unit> callback) {
        RequestManager.getInstance().enqueue(new SavePermissionRequest(appId, scope, openApp, new Response.Listener<Void>() {
            @Override
            protected void onSuccess(Void result) {
                // The saved scope becomes the value as it is, without being read back from the
                // server, which is why the save's reply is not parsed.
                permission.setValue(scope);
                callback.invoke(true, null);
            }

            @Override
            protected void onFail(NetworkException exception) {
                // Overriding onFail catches every failure, because the Listener's onError passes
                // each one here. The callback then gets false and the exception's message.
                callback.invoke(false, exception.getErrorMessage());
            }
        }));
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // The null check in the loop condition turns a missing array into an empty list. Each
        // element is taken as text by optString.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static final class PermissionRequest extends Request<AppPermissionEntity> {
        private final String appId;

        PermissionRequest(String appId, Response.Listener<AppPermissionEntity> listener) {
            super(0, UrlUtils.buildUrl("appstore/api/app/permission"), listener);
            this.appId = appId;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("appId", appId);
            return params;
        }

        @Override
        protected AppPermissionEntity parse(String result) throws ParseException {
            try {
                // getJSONObject makes a reply without a data object fail as a ParseException. The
                // fields inside are read with opt calls, so a missing number becomes 0 and a
                // missing id array an empty list.
                JSONObject data = new JSONObject(result).getJSONObject("data");
                AppPermissionEntity entity = new AppPermissionEntity();
                entity.setOpenType(data.optInt("openType"));
                entity.setAuto(data.optInt("auto"));
                entity.setOrgIds(strings(data.optJSONArray("orgIds")));
                entity.setPersonIds(strings(data.optJSONArray("personIds")));
                entity.setRoleIds(strings(data.optJSONArray("roleIds")));
                // The scope's people, departments and roles with their names, for the allowed list.
                List<PersonDetail> persons = new ArrayList<>();
                List<OrgDetail> orgs = new ArrayList<>();
                List<CompanyRoleTagInfo> roles = new ArrayList<>();
                JSONArray personList = data.optJSONArray("personList");
                for (int i = 0; personList != null && i < personList.length(); i++) {
                    PersonDetail person = new PersonDetail();
                    // A missing id or name becomes an empty string, but an element that is not an
                    // object throws and fails the whole parse.
                    person.id = personList.getJSONObject(i).optString("id");
                    person.name = personList.getJSONObject(i).optString("name");
                    persons.add(person);
                }
                JSONArray orgList = data.optJSONArray("orgList");
                for (int i = 0; orgList != null && i < orgList.length(); i++) {
                    OrgDetail org = new OrgDetail();
                    org.setId(orgList.getJSONObject(i).optString("id"));
                    org.setName(orgList.getJSONObject(i).optString("name"));
                    orgs.add(org);
                }
                JSONArray roleList = data.optJSONArray("roleList");
                for (int i = 0; roleList != null && i < roleList.length(); i++) {
                    CompanyRoleTagInfo role = new CompanyRoleTagInfo();
                    // Roles are read from the keys roleId and roleName, while people and
                    // departments use id and name.
                    role.setId(roleList.getJSONObject(i).optString("roleId"));
                    role.setRolename(roleList.getJSONObject(i).optString("roleName"));
                    roles.add(role);
                }
                entity.setPersonList(persons);
                entity.setOrgList(orgs);
                entity.setRoleList(roles);
                return entity;
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }

    private static final class SavePermissionRequest extends Request<Void> {
        private final String appId;
        private final AppPermissionEntity scope;
        private final boolean openApp;

        SavePermissionRequest(String appId, AppPermissionEntity scope, boolean openApp, Response.Listener<Void> listener) {
            super(1, UrlUtils.buildUrl("appstore/api/app/savePermission"), listener);
            this.appId = appId;
            this.scope = scope;
            this.openApp = openApp;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("appId", appId);
            // Numbers are sent as decimal text, and each id list as one comma-joined string, so an
            // empty list gives an empty value. For example, org ids a and b give orgIds=a,b before
            // URL encoding.
            params.put("openType", String.valueOf(scope.getOpenType()));
            params.put("auto", String.valueOf(scope.getAuto()));
            params.put("orgIds", TextUtils.join(",", scope.getOrgIds()));
            params.put("personIds", TextUtils.join(",", scope.getPersonIds()));
            params.put("roleIds", TextUtils.join(",", scope.getRoleIds()));
            // openApp is sent as the text true or false.
            params.put("openApp", String.valueOf(openApp));
            return params;
        }

        @Override
        protected Void parse(String result) {
            // Returns null without looking at the text, so a save succeeds once its body has been
            // read, whatever the body says.
            return null;
        }
    }
}

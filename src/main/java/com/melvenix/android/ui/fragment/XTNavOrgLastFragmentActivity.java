/*
 * Shows the people in the last level of an organisation tree and opens a person's details when a
 * row is tapped. onCreate reads the org name, a click flag and an org list from the intent extras,
 * binds an adapter to personList, starts loadOrgPersons and registers on the event bus. The
 * background task fills pendingPersons, and its success handler copies them into personList. If
 * any names are missing, it starts a sync whose completion event, handled in onSyncPersonEvent,
 * swaps in database rows. onDestroy unregisters and cancels the task with the saved requestId.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvenix.android.dao.PersonDataHelper;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PersonListAdapter;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.message.openserver.OrgPersonsRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.config.user.UserConfig;
import com.squareup.otto.Subscribe;
import com.galvonex.contact.sync.PersonSyncHelper;
import com.galvonex.im.group.event.SyncPersonEvent;
import com.galvonex.utils.WaterMarkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最后一层组织结构中的人员列表界面
 */
public class XTNavOrgLastFragmentActivity extends SwipeBackActivity implements
        AdapterView.OnItemClickListener {

    @Override
    public void finish() {
        super.finish();
    }

    private String orgName;
    /**
     * When true, the current user is kept in the list; otherwise the entry with the current user's
     * id is dropped.
     */
    private boolean orgItemClick = false;
    private int requestId;
    /**
     * Ids of loaded persons whose name is empty; only these are sent to the sync.
     */
    private List<String> unnamedPersonIds;
    /**
     * Every loaded id, used to query the database once the sync event arrives.
     */
    private List<String> allPersonIds;
    /**
     * True from the start of a sync until the first SyncPersonEvent is handled; events arriving
     * while it is false are ignored.
     */
    private boolean waitingSync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xt_nav_org_last);
        initStatusBar(this);
        // The intent must carry extras: a null bundle fails on the next line.
        Bundle bundle = getIntent().getExtras();
        orgName = bundle.getString("orgName");
        this.orgItemClick = bundle.getBoolean("isOrgItemClick");
        getTitleBar().setTopTitle(orgName == null ? "" : orgName);
        // Only whether this list is null or empty is used later, as one condition for loading
        // unassigned persons.
        orgInfoList = (ArrayList<OrgInfo>) bundle.getSerializable("person");

        personList = new ArrayList<PersonDetail>();

        // The adapter keeps this same personList instance, so changing the list in place and then
        // calling notifyDataSetChanged refreshes the rows.
        adapter = new PersonListAdapter(this, personList, true, false, true);
        adapter.setPersonMap((HashMap) bundle.getSerializable("PersonMap"));
        listView = findViewById(R.id.org_last_listview);

        listView.setBackgroundColor(getResources().getColor(R.color.fc6));
        adapter.setShowBackground(true);

        // A watermark is drawn if either the user config or the focus preference asks for one.
        if (UserConfig.getInstance().isWaterMarkEnabled() || FocusPrefs.isShowWaterMark()) {
            WaterMarkUtil.applyDefaultWatermark(this, listView);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadOrgPersons();
        BusHelper.register(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(getString(R.string.org_root_title));
        getTitleBar().setRightBtnText(getString(R.string.contact_close));
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button returns RESULT_OK to the caller. The left button only finishes, leaving
        // Android's default RESULT_CANCELED.
        getTitleBar().setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XTNavOrgLastFragmentActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }

        });
    }

    private void loadOrgPersons() {
        // requestId is kept so that onDestroy can cancel this task. The task's fields carry the
        // results from doInBackground to onSuccess, and the key argument is not used to choose
        // what is loaded.
        requestId = TaskManager.runTask(null, new TaskManager.Task() {

            OrgPeronsResponse orgPersonsResponse;
            List<PersonDetail> pendingPersons;

            @Override
            public void onSuccess(Object result) {
                handleResultPersons((String) result);
            }

            @Override
            public void doInBackground(Object key) throws AbsException {
                loadUnallotPersons((String) key);
            }

            @Override
            public void onFail(Object param, AbsException e) {
                handleFailure((String) param, e);
            }

            public void handleResultPersons(String key) {
                // A null or empty result, including the case where doInBackground fetched nothing,
                // shows the load-failure toast and leaves the list as it was.
                if (pendingPersons == null || pendingPersons.isEmpty()) {
                    Toast.makeText(XTNavOrgLastFragmentActivity.this, R.string.contact_load_navorg_fail,Toast.LENGTH_SHORT).show();
                    return;
                }
                unnamedPersonIds = new ArrayList<String>();
                allPersonIds = new ArrayList<String>();
                // For example, with three persons of whom one has an empty name, unnamedPersonIds
                // gets 1 id and allPersonIds gets 3. A sync and a loading indicator then start,
                // but all three rows are shown at once.
                for (PersonDetail detail : pendingPersons) {
                    if (TextUtils.isEmpty(detail.name)) {
                        unnamedPersonIds.add(detail.id);
                    }
                    allPersonIds.add(detail.id);
                }
                // 有缺少姓名的人员时先同步，同步完成后在 onSyncPersonEvent 中刷新
                if (!unnamedPersonIds.isEmpty()) {
                    waitingSync = true;
                    LoadingHelper.getInstance().showLoading(XTNavOrgLastFragmentActivity.this, "");
                    PersonSyncHelper.getInstance().syncPersons(unnamedPersonIds);
                }
                personList.clear();
                personList.addAll(pendingPersons);
                adapter.notifyDataSetChanged();
            }

            /**
             *加载未分配部门数据的用户信息
             */
            public void loadUnallotPersons(String key) throws AbsException {
                // A request is sent only when no org list was passed and the org name equals the
                // unassigned-department string; otherwise pendingPersons stays null.
                if ((orgInfoList == null || orgInfoList.isEmpty()) && getString(R.string.org_unallot_department).equals(orgName)) {
                    OrgPersonsRequest request = new OrgPersonsRequest();
                    request.orgId = "unallotPersons";
                    HttpRemoter.sendRequest(request, orgPersonsResponse = new OrgPeronsResponse());
                    // A failed response or a missing unallotPersons list also leaves
                    // pendingPersons null.
                    if (orgPersonsResponse.isOk() && orgPersonsResponse.unallotPersons != null) {
                        List<OrgInfo> list = orgPersonsResponse.unallotPersons;
                        pendingPersons = new ArrayList<PersonDetail>();
                        for (OrgInfo orgInfo : list) {
                            // A cached detail is preferred. Otherwise a detail is built from the
                            // org entry's id, name, photo, status and admin flag.
                            PersonDetail detail = Cache.getPersonDetail(orgInfo.personId);
                            if (detail == null) {
                                detail = new PersonDetail();
                                detail.id = orgInfo.personId;
                                detail.name = orgInfo.name;
                                detail.photoUrl = orgInfo.photoUrl;
                                detail.status = orgInfo.status;
                                detail.manager = orgInfo.isAdmin;
                            }
                            // 点击组织项进入时包含自己，否则不显示自己
                            if (orgItemClick) {
                                if (detail != null) {
                                    pendingPersons.add(detail);
                                }
                            } else {
                                if (detail != null && !detail.id.equals(Me.get().id)) {
                                    pendingPersons.add(detail);
                                }
                            }
                        }
                    }

                }
            }

            // Any exception gets the same failure toast; the key and the exception are not
            // inspected.
            public void handleFailure(String key, AbsException exception) {
                Toast.makeText(XTNavOrgLastFragmentActivity.this, R.string.contact_load_navorg_fail,Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Subscribe
    public void onSyncPersonEvent(SyncPersonEvent event) {
        // The flag is cleared before the list is updated, so only one sync event is acted on per
        // load.
        if (waitingSync) {
            List<PersonDetail> newList = PersonDataHelper.getInstance().queryPersons(allPersonIds, false, true);
            // Not every id has a stored row, so rows found in the database replace the matching
            // entries of the shown list and the others are kept as they are.
            waitingSync = false;
            // If no stored rows come back, a toast is shown and the rows from the load stay.
            // Loading is dismissed in both cases.
            if (newList == null || newList.isEmpty()) {
                Toast.makeText(XTNavOrgLastFragmentActivity.this, R.string.contact_load_navorg_fail,Toast.LENGTH_SHORT).show();
            } else {
                // If the query returns the same id twice, the later row wins in this map.
                HashMap<String, PersonDetail> storedPersons = new HashMap<String, PersonDetail>();
                for (PersonDetail stored : newList) {
                    storedPersons.put(stored.id, stored);
                }
                // For example, shown [a, b, c] with stored rows [b2] becomes [a, b2, c].
                for (int i = 0; i < personList.size(); i++) {
                    PersonDetail stored = storedPersons.get(personList.get(i).id);
                    if (stored != null) {
                        personList.set(i, stored);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            LoadingHelper.getInstance().dismissLoading();
        }
    }

    private ListView listView;
    /**
     * 组织人员数据
     */
    private PersonListAdapter adapter;
    private ArrayList<OrgInfo> orgInfoList;
    private List<PersonDetail> personList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops sync events from reaching this closed screen, and the pending load
        // is cancelled by the id saved in loadOrgPersons.
        BusHelper.unregister(this);
        TaskManager.getInstance().getTaskPool().cancelTask(requestId, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position is used directly as an index into personList, the list the adapter
        // was built on.
        PersonDetail person = personList.get(position);
        ActivityNavigator.showPersonDetail(XTNavOrgLastFragmentActivity.this, person);
    }


}

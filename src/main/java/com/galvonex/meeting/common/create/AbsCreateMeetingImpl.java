/*
 * Turns several kinds of start input (a chat group with a person id, a URI query, a JSON object, a
 * share URI) into a list of user ids and starts a meeting through the subclass's doCreate. Each
 * start method stores the activity and whether the request came from a group, then asks
 * shouldProceed whether to skip selection. Otherwise it routes to a handler that submits ids
 * directly, converts open ids through the person service, or opens the selector service, whose
 * personCallback leads back into submitUserIds. submitUserIds checks the activity, empty lists and
 * large group selections, then createMeeting ends any current meeting and only then calls
 * doCreate. Fields such as activity, fromGroup, targetGroupId and createCallback are read later by
 * asynchronous callbacks, so a new start call changes what a pending callback sees.
 */
package com.galvonex.meeting.common.create;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.base.ServiceLocator;
import com.galvonex.common.util.JsonUtils;
import com.galvonex.config.CommonConstants;
import com.galvonex.meeting.common.MeetingResources;
import com.galvonex.meeting.common.dialog.LargeMeetingConfirmDialog;
import com.galvonex.meeting.common.room.MeetingRoom;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.galvonex.service.IPersonService;
import com.galvonex.service.ISelectorService;
import com.galvonex.ui.dialog.MeetingDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public abstract class AbsCreateMeetingImpl implements CreateMeeting {
    /**
     * True only after startWithGroup; submitUserIds reads it to decide whether more than 50 ids
     * need the large-meeting confirmation.
     */
    private boolean fromGroup;
    private FragmentActivity activity;
    /**
     * Set through setCallback and wrapped in a fresh AfterWrapper on each doCreate, so it may stay
     * null.
     */
    private AfterListener afterCallback;

    public void setCallback(AfterListener listener) {
        afterCallback = listener;
    }

    /**
     * Assigned only by startWithJson; the other entry points leave any earlier value, which
     * createMeeting still notifies with a null result.
     */
    private CreateCallback createCallback;

    /**
     * Recorded only for groupType 2 and exposed through getGroupId; later calls without such a
     * group do not reset it.
     */
    private String groupId;
    /**
     * Set by handleGroup from any non-null group and passed to every createMeeting call, so it
     * keeps its value across later start calls.
     */
    private String targetGroupId = null;

    @Override
    public void startWithGroup(final FragmentActivity activity, Group group, String personId) {
        this.activity = activity;
        this.fromGroup = true;
        if (group != null && group.groupType == 2) {
            groupId = group.groupId;
        }
        // Runs before handleGroup, so a skip here creates with whatever targetGroupId an earlier
        // call left, which is null on first use.
        if (!shouldProceed()) {
            return;
        }
        handleGroup(group, personId);
    }

    public void startWithUri(final FragmentActivity activity, Uri uri) {
        this.activity = activity;
        this.fromGroup = false;

        if (!shouldProceed()) {
            return;
        }
        handleUri(uri);
    }

    @Override
    public void startWithJson(FragmentActivity activity, JSONObject paramObj, CreateCallback callback) {
        this.activity = activity;
        this.createCallback = callback;
        this.fromGroup = false;

        if (!shouldProceed()) {
            return;
        }

        handleJson(paramObj);
    }

    public void startWithJsonNoCallback(FragmentActivity activity, JSONObject paramObj) {
        this.activity = activity;
        this.fromGroup = false;

        if (!shouldProceed()) {
            return;
        }
        handleJsonUserIds(paramObj);
    }

    public void startWithShareUri(FragmentActivity activity, Uri uri) {
        this.activity = activity;
        this.fromGroup = false;
        if (!shouldProceed()) {
            return;
        }
        handleShareUri(uri);
    }
    //region //部分子类需要复写的方法
    protected boolean shouldSkipCreate() {
        // Default hook value; a subclass returning true makes every entry point create at once
        // with an empty id list and CreateType.ADD.
        return false;
    }

    protected boolean allowEmptySelection() {
        // With true, selectDefault opens the person picker with nothing preselected; with false it
        // submits an empty list, which then hits the allowEmptyUsers check.
        return true;
    }

    protected boolean allowEmptyUsers() {
        // With false, an empty id list reaching submitUserIds shows the no-id dialog instead of
        // creating.
        return false;
    }

    /**
     * When false, createMeeting passes null instead of the group id to doCreate.
     */
    protected abstract boolean isGroupMode();
    //endregion

    public FragmentActivity getActivity() {
        return activity;
    }

    //region //入口方法
    private boolean shouldProceed() {
        // Creates immediately and returns false so the calling entry point stops before its
        // handler.
        if (shouldSkipCreate()) {
            createMeeting(new ArrayList<String>(), targetGroupId, false, CreateType.ADD);
            return false;
        }
        return true;
    }

    private void handleGroup(Group group, String personId) {
        // Without a group, the single-person path is taken
        boolean hasPerson = true;
        if (group != null) {
            targetGroupId = group.groupId;
            // Only groupType 1 keeps the single-person path; for example groupType 2 opens the
            // group member picker, and a null group keeps hasPerson true.
            hasPerson = group.groupType == 1;
        }

        if (hasPerson) {
            if (TextUtils.isEmpty(personId)) {
                showNoIdDialog();
            } else {
                // Strips the PERSON_ID_MARK text from the id and creates with a one-element list
                // and type SINGLE.
                createMeeting(Collections.singletonList(personId.replace(CommonConstants.PERSON_ID_MARK,
                        "")), targetGroupId, false, CreateType.SINGLE);
            }
        } else {
            selectGroupMembers(targetGroupId);
        }
    }

    private void handleUri(Uri uri) {
        if (uri == null) {
            selectDefault();
        } else {
            String userIds = uri.getQueryParameter("userIds");
            if (TextUtils.isEmpty(userIds)) {
                selectDefault();
            } else {
                // The parameter is parsed as a JSON list; if parsing yields null, nothing further
                // happens, with no dialog and no meeting.
                List<String> ids = JsonUtils.toList(userIds, String.class);
                if (ids != null) {
                    submitUserIds(ids);
                }
            }
        }
    }

    private void handleShareUri(Uri uri) {
        if (uri == null) {
            selectDefault();
        } else {
            String userIds = uri.getQueryParameter("userIds");
            if (userIds != null && !TextUtils.isEmpty(userIds)) {
                // Unlike handleUri, share URIs carry a comma-separated string, not JSON.
                List<String> ids = splitUserIds(userIds);
                // In share mode the ids are submitted directly; otherwise they preselect people in
                // the picker so the user can adjust them.
                if (isShareMode(uri)) {
                    submitUserIds(ids);
                } else {
                    selectPersons(ids);
                }
            } else {
                selectDefault();
            }
        }
    }

    private void handleJson(JSONObject obj) {
        if (obj == null) {
            selectDefault();
            return;
        }

        // optString returns an empty string for a missing key, so each check covers absence; keys
        // are tried in order userIds, openIds, groupId, for example {"openIds":"a","groupId":"g"}
        // takes the openIds path.
        String userIds = obj.optString("userIds");
        if (!TextUtils.isEmpty(userIds)) {
            submitUserIds(splitUserIds(userIds));
            return;
        }

        String openIds = obj.optString("openIds");
        if (!TextUtils.isEmpty(openIds)) {
            enqueueOpenIds(openIds);
            return;
        }

        // This local shadows the groupId field; neither that field nor targetGroupId changes on
        // this path.
        String groupId = obj.optString("groupId");
        if (!TextUtils.isEmpty(groupId)) {
            selectGroupMembers(groupId);
            return;
        }

        selectDefault();
    }

    /**
     * Reads only the userIds key; openIds and groupId are not considered here.
     */
    private void handleJsonUserIds(JSONObject obj) {
        if (obj == null) {
            selectDefault();
        } else {
            String userIds = obj.optString("userIds");
            if (TextUtils.isEmpty(userIds)) {
                selectDefault();
            } else {
                submitUserIds(splitUserIds(userIds));
            }
        }
    }
    //endregion

    //region //外部数据➡️个人id数据转换
    private void enqueueOpenIds(String openIds) {
        IPersonService service = (IPersonService) ServiceLocator.getInstance().getService("person");
        // The conversion result arrives in the callback, which feeds the converted ids into
        // submitUserIds.
        service.enqueueUserIds(openIds, new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(List<String> ids) {
                submitUserIds(ids);
                return null;
            }
        });
    }
    //endregion

    //region //人员选择相关
    private void selectGroupMembers(String groupId) {
        ISelectorService service = (ISelectorService) ServiceLocator.getInstance().getService("selector");
        // The result comes back through personCallback, the same path as the free person picker.
        service.selectGroupPerson(activity, groupId, Integer.MAX_VALUE, true, personCallback);
    }

    private void selectDefault() {
        if (allowEmptySelection()) {
            selectPersons(new ArrayList<String>());
        } else {
            submitUserIds(new ArrayList<String>());
        }
    }

    private void selectPersons(List<String> ids) {
        selectPersonsDirect(ids);
    }

    private void selectPersonsDirect(List<String> ids) {
        ISelectorService service = (ISelectorService) ServiceLocator.getInstance().getService("selector");
        service.selectPerson(activity, ids, personCallback);
    }

    /**
     * Shared by both picker calls; each selection result is handed to onPersonsSelected.
     */
    private Function1<List<? extends PersonDetail>, Unit> personCallback = new Function1<List<? extends PersonDetail>, Unit>() {

        @Override
        public Unit invoke(List<? extends PersonDetail> persons) {
            onPersonsSelected(persons);
            return null;
        }
    };

    private void onPersonsSelected(List<? extends PersonDetail> persons) {
        List<String> userIds = new ArrayList<>();
        for (PersonDetail person : persons) {
            // People without a wbUserId are dropped; if all are dropped the empty list goes to the
            // allowEmptyUsers check.
            if (!TextUtils.isEmpty(person.wbUserId)) {
                userIds.add(person.wbUserId);
            }
        }
        submitUserIds(userIds);
    }

    private void submitUserIds(final List<String> userIds) {
        // The activity may have finished while a picker or id conversion was pending, so such late
        // results are discarded.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (userIds.isEmpty() && !allowEmptyUsers()) {
            showNoIdDialog();
            return;
        }

        // Large group selections need a confirmation first
        if (fromGroup && userIds.size() > 50) {
            // Only the group path gets this dialog; exactly 50 ids go straight through. On
            // confirm, useDialing false gives ignoreLimit true, for example 51 ids with
            // onConfirm(false) create with ignoreLimit true.
            LargeMeetingConfirmDialog dialog = new LargeMeetingConfirmDialog(activity,
                    new LargeMeetingConfirmDialog
                            .ConfirmListener() {
                        @Override
                        public void onConfirm(boolean useDialing) {
                            createMeeting(userIds, targetGroupId, !useDialing,
                                    CreateType.ADD);
                        }
                    });
            dialog.show();
            return;
        }

        createMeeting(userIds, targetGroupId, false, CreateType.ADD);
    }
    //endregion

    //region //创建会议相关
    private void showNoIdDialog() {
        // Uses the stored activity's fragment manager, so it needs a start method to have run
        // first.
        new MeetingDialogFragment.Builder()
                .setTitle(MeetingResources.Strings.meeting_create_no_id)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .create().show(getActivity().getSupportFragmentManager(),
                MeetingDialogFragment.TAG);
    }

    private void createMeeting(final List<String> userIds, final String groupId, final boolean ignoreLimit, final CreateType type) {
        // Creation waits for the current meeting to finish; createCallback gets a null result
        // before doCreate runs inside onFinish.
        MeetingCallManager.getInstance().finishCurrentMeeting(getActivity(), new MeetingRoom.FinishListener() {
            @Override
            public void onFinish() {
                if (createCallback != null) {
                    createCallback.onResult(null);
                }
                AbsCreateMeetingImpl.this.doCreate(userIds, isGroupMode()
                                ? groupId
                                : null,
                        ignoreLimit,
                        toCreateTypeCode(type), new AfterWrapper(afterCallback));
            }
        });
    }
    //endregion

    //region //工具方法
    public String getGroupId() {
        return groupId;
    }

    /**
     * Maps SINGLE to 1, ADD to 2, and GROUP or any other value to 0 for doCreate.
     */
    private int toCreateTypeCode(CreateType createType) {
        switch (createType) {
            case SINGLE:
                return 1;
            case ADD:
                return 2;
            case GROUP:
                return 0;
            default:
                return 0;
        }
    }

    private List<String> splitUserIds(String userIds) {
        // No trimming; String.split drops trailing empty pieces only, so "a,b,,c," gives [a, b,
        // "", c] and "a, b" gives [a, " b"].
        String[] ids = userIds.split(",");
        List<String> list = new ArrayList<>(ids.length);
        Collections.addAll(list, ids);
        return list;
    }
    //endregion

    protected abstract void doCreate(List<String> userIds, String groupId, boolean ignoreLimit, int type, AfterListener callback);

    /**
     * Used by handleShareUri to choose between direct submission and the person picker.
     */
    protected abstract boolean isShareMode(Uri uri);

    /**
     * Forwards onAfter only when a listener exists, so doCreate always receives a non-null
     * callback.
     */
    private static class AfterWrapper implements AfterListener {
        private AfterListener listener;

        private AfterWrapper(AfterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAfter() {
            if (listener != null) {
                listener.onAfter();
            }
        }
    }

    public interface AfterListener {
        void onAfter();
    }

    /**
     * createMeeting uses SINGLE for the one-person group path and ADD everywhere else.
     */
    public enum CreateType {
        SINGLE,
        GROUP,
        ADD
    }
}

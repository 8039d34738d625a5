package com.zennoria.meeting.call.ui.attendee;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.base.ServiceLocator;
import com.galvonex.app.ActivityTracker;
import com.galvonex.livedata.ThreadMutableLiveData;
import com.galvonex.networksdk.network.Response;
import com.galvonex.service.ISelectorService;
import com.zennoria.meeting.call.helper.MeetingListener;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.helper.PageCursor;
import com.zennoria.meeting.call.request.MeetingRoomApi;
import com.zennoria.meeting.call.request.MeetingUserStatusListModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModelAdapter;
import com.zennoria.meeting.call.ui.attendee.offline.OfflineAttendeeList;
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeList;
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel;
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator;
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The attendee screens' model, shared by the activity and its member pages: the online list
 * (host first, then those applying for the mike, those on it, and the other joined members) and
 * the offline list (invited, not joined), each paged from the room's server, their counts, and
 * the actions on attendees. After an action the server carried out, both lists load again.
 */
public class AttendeeViewModel extends ChildMeetingViewModel {
    /** Members asked for per page. */
    static final int PAGE_SIZE = 30;

    private final SocialViewModelAdapter socialAdapter = new SocialViewModelAdapter(this::getRoomId);
    private final AttendeeActionViewModelAdapter actionAdapter =
            new AttendeeActionViewModelAdapter(this::getRoomId, this::findOnlineUser);
    private final ThreadMutableLiveData<AttendeePageData> attendeeStateLiveData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<AttendeePageData> offlineStateLiveData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<Boolean> meetingStatusLiveData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<Integer> joinedCount = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<Integer> uncommittedCount = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<ShareCoordinator.ShareItem> shareItem = new ThreadMutableLiveData<>();
    private final OnlineAttendeeList onlineList = new OnlineAttendeeList(getMeetingCtoModel(), PAGE_SIZE);
    private final OfflineAttendeeList offlineList = new OfflineAttendeeList(getMeetingCtoModel(), PAGE_SIZE);
    private final CompositeDisposable requests = new CompositeDisposable();

    /** A new host or speaking mode changes how every online row shows. */
    private final MeetingListener statusListener = new MeetingListener.MeetingListenerAdapter() {
        @Override
        public void hostChanged(String newHostId, String oldHostId, boolean isBecomeHost, int reason) {
            meetingStatusLiveData.setValue(true);
        }

        @Override
        public void onModeChanged(int mode) {
            meetingStatusLiveData.setValue(true);
        }
    };

    public AttendeeViewModel(@NonNull Application application) {
        super(application);
        onlineList.setListener(page -> {
            attendeeStateLiveData.setValue(page);
            joinedCount.setValue(page.getMeetingUserStatusModels().size());
        });
        offlineList.setListener(page -> {
            offlineStateLiveData.setValue(page);
            uncommittedCount.setValue(page.getMeetingUserStatusModels().size());
        });
        actionAdapter.setOnChanged(() -> {
            load();
            loadOffline();
            return null;
        });
        MeetingManager.getInstance().addMeetingListener(statusListener);
    }

    public SocialViewModelAdapter getSocialAdapter() {
        return socialAdapter;
    }

    public SocialViewModelAdapter getSocialViewModelAdapter() {
        return socialAdapter;
    }

    public AttendeeActionViewModelAdapter getActionAdapter() {
        return actionAdapter;
    }

    public AttendeeActionViewModelAdapter getViewModelAdapter() {
        return actionAdapter;
    }

    public ThreadMutableLiveData<AttendeePageData> getAttendeeStateLiveData() {
        return attendeeStateLiveData;
    }

    public ThreadMutableLiveData<AttendeePageData> getOfflineStateLiveData() {
        return offlineStateLiveData;
    }

    public ThreadMutableLiveData<Boolean> getMeetingStatusLiveData() {
        return meetingStatusLiveData;
    }

    public ThreadMutableLiveData<Integer> getJoinedCount() {
        return joinedCount;
    }

    public ThreadMutableLiveData<Integer> getUncommittedCount() {
        return uncommittedCount;
    }

    public ThreadMutableLiveData<ShareCoordinator.ShareItem> getShareItem() {
        return shareItem;
    }

    /** Shares the invitation's text to an app the user picks. */
    public void share(ShareCoordinator.ShareItem item, Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, item.getText());
        activity.startActivity(Intent.createChooser(send, null));
    }

    /**
     * Loads the online list's first page: the applicants, the members on the mike and the joined
     * members together, with the host first.
     */
    public void load() {
        String roomId = getRoomId();
        requests.add(Observable.zip(MeetingRoomApi.applyMikeUsers(roomId, PAGE_SIZE),
                        MeetingRoomApi.getMikeUsersStatus(roomId), MeetingRoomApi.INSTANCE.getJoinUsers(roomId, PAGE_SIZE),
                        (apply, conMike, joined) -> {
                            onlineList.refreshAll(apply.getList(), conMike.getList(), joined.getList(), host(joined.getList()));
                            return true;
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> { }, error -> { }));
    }

    /**
     * Loads the next page of joined members, if the last one was full. A failed request comes as
     * an error page: the shown page is handed on again, so load-more ends and can be pulled again.
     */
    public void loadMore() {
        PageCursor cursor = onlineList.getCursor();
        if (!onlineList.getHadMore() || cursor == null) return;
        requests.add(MeetingRoomApi.joinUsers(getRoomId(), cursor.getLastId(), cursor.getLastJoinTime(), PAGE_SIZE)
                .subscribe(page -> {
                    if (page.getError()) attendeeStateLiveData.setValueSafely(attendeeStateLiveData.getValue());
                    else onlineList.setOnlineList(page.getList());
                }, error -> { }));
    }

    /** Loads the offline list's first page. */
    public void loadOffline() {
        requests.add(MeetingRoomApi.INSTANCE.getUnjoinUsers(getRoomId(), null, 0L, PAGE_SIZE)
                .subscribe(page -> offlineList.reset(page.getList()), error -> { }));
    }

    /** Loads the next page of the offline list, if the last one was full; a failure as loadMore's. */
    public void loadMoreOffline() {
        PageCursor cursor = offlineList.getCursor();
        if (!offlineList.getHadMore() || cursor == null) return;
        requests.add(MeetingRoomApi.INSTANCE.getUnjoinUsers(getRoomId(), cursor.getLastId(), cursor.getLastJoinTime(), PAGE_SIZE)
                .subscribe(page -> {
                    if (page.getError()) offlineStateLiveData.setValueSafely(offlineStateLiveData.getValue());
                    else offlineList.addPage(page.getList());
                }, error -> { }));
    }

    /** Mutes every member's microphone, then loads the list again. */
    public void onMuteAll() {
        MeetingRoomApi.INSTANCE.muteAllUsers(getRoomId(), new Response.Callback<String>() {
            @Override
            protected void onSuccess(String result) {
                load();
            }
        });
    }

    /** Lets the user pick people in the shown screen and invites them into the meeting. */
    public void inviteAttendees() {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null) return;
        ISelectorService selector = (ISelectorService) ServiceLocator.getInstance().getService(ISelectorService.NAME);
        selector.selectPerson(activity, null, persons -> {
            List<String> ids = new ArrayList<>();
            for (PersonDetail person : persons == null ? new ArrayList<PersonDetail>() : persons) {
                if (person.wbUserId != null) ids.add(person.wbUserId);
            }
            if (!ids.isEmpty()) {
                MeetingRoomApi.INSTANCE.inviteUsers(getRoomId(), ids, new Response.Callback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        load();
                        loadOffline();
                    }
                });
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /** The host as the joined members list has them, else a model of the host's id alone. */
    private MeetingUserStatusModel host(List<MeetingUserStatusModel> joined) {
        String hostId = MeetingManager.getInstance().getHostUserId();
        for (MeetingUserStatusModel user : joined) {
            if (MeetingManager.getInstance().isHost(user.getUserId())) return user;
        }
        return MeetingUserStatusModel.generate(hostId, null);
    }

    private MeetingUserStatusModel findOnlineUser(String userId) {
        AttendeePageData page = attendeeStateLiveData.getValue();
        List<MeetingUserStatusModel> users = page == null ? new ArrayList<>() : page.getMeetingUserStatusModels();
        for (MeetingUserStatusModel user : users) {
            if (user.getUserId().equals(userId)) return user;
        }
        return null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        MeetingManager.getInstance().removeMeetingListener(statusListener);
        requests.clear();
        onlineList.release();
        offlineList.release();
    }
}

/*
 * Fans each meeting event out to a group of listeners. The class is both a MeetingListener and an
 * insertion-ordered set of them, so callers register listeners with add and remove, then fire
 * events on this single object. Every override wraps its call in a ListenerAction and hands it to
 * formatInstance, which runs that call on each registered listener in the order they were added.
 * Because this is a set, adding an equal listener twice keeps one entry, and that listener is
 * notified once per event. Dispatch runs on whichever thread fires the event.
 */
package com.zennoria.meeting.call.helper;

import com.galvonex.networksdk.exception.NetworkException;
import com.zennoria.meeting.call.recognize.RecognizeMessage;
import com.zennoria.meeting.call.request.MeetingStateBean;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LifeCycleEventSet extends LinkedHashSet<MeetingListener> implements MeetingListener {
    /**
     * Represents one deferred call on a single listener. Each event method builds an anonymous
     * instance that captures its arguments, so formatInstance can apply the same call to every
     * listener.
     */
    private interface ListenerAction {
        void accept(MeetingListener instance);
    }

    @Override
    public void recordTime(String time) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.recordTime(time);
            }
        });
    }

    @Override
    public void muteMike(boolean mute, String opreator, boolean isGroupHost) {
        // Arguments are passed on in the order they arrive, including opreator. The set does no
        // filtering, so every registered listener sees every mute event.
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.muteMike(mute, opreator, isGroupHost);
            }
        });
    }

    @Override
    public void muteCamera(boolean open, String operator) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.muteCamera(open, operator);
            }
        });
    }

    @Override
    public void kickByHost(String uid) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.kickByHost(uid);
            }
        });
    }

    @Override
    public void hostChanged(String newHostId,String oldHostId, boolean isBecomeHost, int reason) {
        // All four host-change values reach each listener untouched; reason is not interpreted or
        // checked here.
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.hostChanged(newHostId,  oldHostId, isBecomeHost, reason);
            }
        });
    }

    @Override
    public void audioRouteChanged(boolean isSpeakerOpen) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.audioRouteChanged(isSpeakerOpen);
            }
        });
    }

    @Override
    public void onConMikeChanged(List<MeetingUserStatusModel> statusList) {
        // Each listener gets the same statusList reference, not a copy, so a listener that changes
        // the list affects what later listeners see.
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onConMikeChanged(statusList);
            }
        });
    }


    @Override
    public void onDestroy(boolean isHost) {
        // Dispatch iterates a snapshot, so a listener may remove itself from this set inside
        // onDestroy without disturbing delivery to the others in this round.
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onDestroy(isHost);
            }
        });
    }

    @Override
    public void onReJoinFail(NetworkException e) {
        // The exception is delivered to each listener as a value rather than thrown, so a single
        // rejoin failure notifies all of them.
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onReJoinFail(e);
            }
        });
    }

    @Override
    public void onDeviceUpdated() {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onDeviceUpdated();
            }
        });
    }

    @Override
    public void onMeetingStateUpdate(MeetingStateBean bean, boolean remote) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onMeetingStateUpdate(bean, remote);
            }
        });
    }

    @Override
    public void onPoorNetwork() {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onPoorNetwork();
            }
        });
    }

    @Override
    public void onLocalCallingChanged(boolean calling) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onLocalCallingChanged(calling);
            }
        });
    }

    @Override
    public void onApplyChanged(boolean isAnswer360, boolean isFightHost, boolean isAnswerConMic) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onApplyChanged(isAnswer360, isFightHost, isAnswerConMic);
            }
        });
    }

    @Override
    public void onModeChanged(int mode) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onModeChanged(mode);
            }
        });
    }

    @Override
    public void onTitleChanged(String title) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onTitleChanged(title);
            }
        });
    }

    @Override
    public void onHostChangedByMySelf(String uid,String uidNew) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onHostChangedByMySelf(uid, uidNew);
            }
        });
    }

    @Override
    public void onFinishByTransfer() {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onFinishByTransfer();
            }
        });
    }

    @Override
    public void onCallRingFinish(boolean isHost) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onCallRingFinish(isHost);
            }
        });
    }

    @Override
    public void onMessageCallback(RecognizeMessage.RecognizeData messageCallback){
        // The same RecognizeData object is handed to each listener in turn.
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onMessageCallback(messageCallback);
            }
        });
    }

    @Override
    public void onSubtitleSwitchChanged(boolean isOpen) {
        formatInstance(new ListenerAction() {
            @Override
            public void accept(MeetingListener instance) {
                instance.onSubtitleSwitchChanged(isOpen);
            }
        });
    }

    /**
     * Runs the action once per listener. An exception thrown by a listener propagates out of the
     * loop, so listeners later in insertion order miss that event.
     */
    private void formatInstance(ListenerAction action) {
        // An empty set returns before allocating a copy, so an event with no listeners costs only
        // this check.
        if (isEmpty()) {
            return;
        }
        // dispatch over a snapshot of the registered listeners
        Set<MeetingListener> copySet = new LinkedHashSet<>(this);
        // Iterating the copy means add or remove calls made by a listener during dispatch change
        // this set but not the current round. This avoids the ConcurrentModificationException that
        // iterating this set directly would raise. A listener added mid-round is first notified on
        // the next event, and one removed mid-round still gets this event if it had not yet been
        // reached.
        Iterator<MeetingListener> iterator = copySet.iterator();
        while (iterator.hasNext()) {
            action.accept(iterator.next());
        }
    }
}

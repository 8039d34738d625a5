/*
 * Contract for starting a meeting from a chat group plus person id, or from JSON parameters with a
 * result callback.
 */
package com.galvonex.meeting.common.create;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;

import org.json.JSONObject;

public interface CreateMeeting {

    interface CreateCallback {
        void onResult(JSONObject result);
    }

    void startWithGroup(FragmentActivity activity, Group group, String personId);

    void startWithJson(FragmentActivity activity, JSONObject paramObj, CreateCallback callback);
}

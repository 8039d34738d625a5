/*
 * Handles the "addressbook" push command. It checks whether the local address book is stale for
 * the pushed time, and refreshes it only in that case.
 */
package com.galvonex.im.push.handler;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.ActivityNavigator;
import com.galvonex.im.push.BaseCmdHandler;

import org.json.JSONObject;

public class AddressBookCmdHandler extends BaseCmdHandler {

    @Override
    public String getCmdName() {
        return "addressbook";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        // optString gives "" when the key is absent, so the staleness check receives an empty
        // string, never null.
        String lastUpdateTime = data.optString("lastUpdateTime");
        final boolean expired = ActivityNavigator.isAddressBookStale(MelvenixApplication.getContext(), lastUpdateTime);
        if (expired) {
            ActivityNavigator.refreshAddressBook(MelvenixApplication.getContext());
        }
    }
}

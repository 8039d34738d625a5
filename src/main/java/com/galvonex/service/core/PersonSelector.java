package com.galvonex.service.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvonex.router.ServiceRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the person picker with the given people chosen; the picker leaves its choice in
 * SelectedDataHolder and finishes with RESULT_OK.
 */
public class PersonSelector {

    private static final PersonSelector service = new PersonSelector();

    public static PersonSelector getService() {
        return service;
    }

    public void selectPersons(Activity activity, List<String> selectedIds, int requestCode) {
        Bundle extras = new Bundle();
        if (selectedIds != null) {
            extras.putStringArrayList("extra_whitelist_lightapp", new ArrayList<>(selectedIds));
        }
        Intent intent = ServiceRouter.intentOf(activity, "cloudhub://person/select/data/back", extras);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

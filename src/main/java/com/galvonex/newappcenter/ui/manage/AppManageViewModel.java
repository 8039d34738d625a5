/*
 * Filters the app list published by AppCenterRepository by a search keyword and posts the matches
 * through a MediatorLiveData. Repository updates and search calls each store their part and then
 * call publish, so the latest of either decides the list.
 */
package com.galvonex.newappcenter.ui.manage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.galvonex.newappcenter.repository.AppCenterRepository;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cached apps whose name holds the keyword (any case; all of them for an empty keyword),
 * again whenever the keyword or the cache changes.
 */
public class AppManageViewModel extends ViewModel {

    private final MediatorLiveData<List<AppEntity>> results = new MediatorLiveData<>();
    private List<AppEntity> apps;
    private String keyword = "";

    public AppManageViewModel() {
        results.addSource(AppCenterRepository.INSTANCE.getAllApps(), list -> {
            apps = list;
            publish();
        });
    }

    public LiveData<List<AppEntity>> getResults() {
        return results;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        publish();
    }

    private void publish() {
        // Before the first repository delivery there is nothing to filter; a keyword set earlier
        // is kept and applied then.
        if (apps == null) {
            return;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        List<AppEntity> found = new ArrayList<>();
        for (AppEntity app : apps) {
            // An app without a name never matches, not even the empty keyword.
            if (app.getAppName() != null && app.getAppName().toLowerCase(Locale.ROOT).contains(key)) {
                found.add(app);
            }
        }
        results.setValue(found);
    }
}

package com.galvonex.newappcenter.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.data.AppSortedEntity;
import com.galvonex.newappcenter.util.AppCenterUpdater;
import com.galvonex.room.appcenter.AppEntity;

import kotlin.Unit;

/**
 * The app center tab: each category's name followed by the names of its apps, as
 * AppCenterViewModel sorts them; opening it fetches the user's apps from the server into the
 * cache. Back first leaves a page opened inside it; with none, it hands
 * back to the activity's back handling.
 */
public class AppCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_appcenter_fragment_appcenter, container, false);
        LinearLayout list = view.findViewById(R.id.ll_app_list);
        new ViewModelProvider(this).get(AppCenterViewModel.class).getSortedApps()
                .observe(getViewLifecycleOwner(), categories -> {
                    list.removeAllViews();
                    for (AppSortedEntity category : categories) {
                        addText(list, category.getCategoryName());
                        for (AppEntity app : category.getApps()) {
                            addText(list, app.getAppName());
                        }
                    }
                });
        AppCenterUpdater.INSTANCE.fetchAllApps(success -> Unit.INSTANCE);
        return view;
    }

    private void addText(LinearLayout list, String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        list.addView(view);
    }

    public void handleBackPressed() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().moveTaskToBack(true);
        }
    }
}

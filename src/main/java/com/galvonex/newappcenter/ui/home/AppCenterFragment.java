package com.galvonex.newappcenter.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.adapter.AppCategoryAdapter;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.galvonex.newappcenter.util.AppCenterUpdater;
import com.galvonex.newappcenter.util.AppLauncher;

import kotlin.Unit;

/**
 * The app center tab: the apps by category as AppCenterViewModel sorts them, a tap launching the
 * app through AppLauncher; opening it fetches the user's apps from the server into the cache. Its
 * menu leads to the manage screen and to the sort page, this fragment again in edit mode (argument
 * "editMode"), where a drag reorders a category's apps. Back first leaves a page opened inside it;
 * with none, the app goes to the background, as home's back does.
 */
public class AppCenterFragment extends Fragment implements AppCenterMenuPopUpWindow.MenuListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_appcenter_fragment_appcenter, container, false);
        boolean editMode = getArguments() != null && getArguments().getBoolean("editMode");
        AppCategoryAdapter adapter = new AppCategoryAdapter(editMode);
        ((RecyclerView) view.findViewById(R.id.rv_app_list)).setAdapter(adapter);
        TextView menu = view.findViewById(R.id.tv_menu);
        if (editMode) {
            menu.setText(R.string.m_appcenter_custom);
        } else {
            adapter.setOnAppClickListener(app -> {
                AppLauncher.openApp(requireActivity(), app);
                return Unit.INSTANCE;
            });
            menu.setOnClickListener(v -> {
                AppCenterMenuPopUpWindow popup = new AppCenterMenuPopUpWindow(requireContext());
                popup.setMenuListener(this);
                popup.showAsDropDown(v);
            });
            AppCenterUpdater.INSTANCE.fetchAllApps(success -> Unit.INSTANCE);
        }
        new ViewModelProvider(this).get(AppCenterViewModel.class).getSortedApps()
                .observe(getViewLifecycleOwner(), adapter::updateApps);
        return view;
    }

    @Override
    public void onManageClick() {
        AppManageActivity.Launcher.start(requireActivity());
    }

    @Override
    public void onMarketClick() {
    }

    @Override
    public void onCustomClick() {
        AppCenterFragment sortPage = new AppCenterFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("editMode", true);
        sortPage.setArguments(arguments);
        getChildFragmentManager().beginTransaction().add(R.id.fl_child_page, sortPage).addToBackStack(null).commit();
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

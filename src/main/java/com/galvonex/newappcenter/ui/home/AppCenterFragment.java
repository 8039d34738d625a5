package com.galvonex.newappcenter.ui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The app center tab. Back first leaves a page opened inside it; with none, it hands back to the
 * activity's back handling.
 */
public class AppCenterFragment extends Fragment {

    public void handleBackPressed() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().moveTaskToBack(true);
        }
    }
}

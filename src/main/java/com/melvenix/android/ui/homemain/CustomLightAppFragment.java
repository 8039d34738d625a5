package com.melvenix.android.ui.homemain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A home tab that shows a light app: the app id and the tab's index come in the arguments.
 */
public class CustomLightAppFragment extends Fragment {

    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_MENU_INDEX = "menuIndex";

    public static CustomLightAppFragment newInstance(String appId, int menuIndex) {
        CustomLightAppFragment fragment = new CustomLightAppFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_APP_ID, appId);
        args.putInt(EXTRA_MENU_INDEX, menuIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(getArguments() != null ? getArguments().getString(EXTRA_APP_ID) : null);
        return view;
    }
}

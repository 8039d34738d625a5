package com.galvonex.contact.contactTab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvenix.client.R;

/**
 * The contacts tab of a company user: colleagues, organisation and groups.
 */
public class XTColleagueFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fag_xt_colleague, container, false);
    }
}

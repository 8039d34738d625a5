package com.galvonex.contact.contactTab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.sync.ContactSyncManager;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab of a company user: the organisation's departments, then the colleagues, as the
 * contact sync fetches them. A department opens its member list, a colleague their details.
 */
public class XTColleagueFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    private List<OrgInfo> departments = new ArrayList<>();
    private List<PersonDetail> colleagues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fag_xt_colleague, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        ContactSyncManager.getInstance().sync(this::showColleagues);
        return list;
    }

    private void showColleagues() {
        departments = ContactSyncManager.getInstance().getDepartments();
        colleagues = ContactSyncManager.getInstance().getColleagues();
        adapter.clear();
        for (OrgInfo org : departments) {
            adapter.add(org.name);
        }
        for (PersonDetail person : colleagues) {
            adapter.add(person.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < departments.size()) {
            // Entered from a department's row, so the list includes the user.
            startActivity(new Intent(requireContext(), XTNavOrgLastFragmentActivity.class)
                    .putExtra("orgName", departments.get(position).name).putExtra("isOrgItemClick", true));
        } else {
            ActivityNavigator.showPersonDetail(requireActivity(), colleagues.get(position - departments.size()));
        }
    }
}

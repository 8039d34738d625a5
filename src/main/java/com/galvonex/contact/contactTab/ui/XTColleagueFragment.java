/*
 * Shows one flat list whose rows are the department names followed by the colleague names. Both
 * lists are read from ContactSyncManager after the sync started in onCreateView calls back. A tap
 * maps the row position back onto these two lists. A colleague row opens person details, the
 * unassigned department opens the org member screen, and any other department opens a dialog of
 * its members filtered from the colleague list.
 */
package com.galvonex.contact.contactTab.ui;

import android.app.AlertDialog;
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
 * contact sync fetches them. A department lists its members, a colleague shows their details.
 */
public class XTColleagueFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds only display names; departments and colleagues keep the objects in the
     * same order the rows were added.
     */
    private ArrayAdapter<String> adapter;
    private List<OrgInfo> departments = new ArrayList<>();
    private List<PersonDetail> colleagues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fag_xt_colleague, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // showColleagues runs when the sync ends, also on failure. It then shows whatever the
        // manager last stored, which is empty lists if no sync has ever succeeded.
        ContactSyncManager.getInstance().sync(this::showColleagues);
        return list;
    }

    private void showColleagues() {
        departments = ContactSyncManager.getInstance().getDepartments();
        colleagues = ContactSyncManager.getInstance().getColleagues();
        // Clearing first keeps the rows in step with the replaced lists, so row positions stay
        // valid indexes.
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
        // Rows past the departments are colleagues: with 3 departments, row 4 is
        // colleagues.get(1).
        if (position >= departments.size()) {
            ActivityNavigator.showPersonDetail(requireActivity(), colleagues.get(position - departments.size()));
        } else if (getString(R.string.org_unallot_department).equals(departments.get(position).name)) {
            // The org member list loads the unassigned members; entered from a row, it includes the user.
            startActivity(new Intent(requireContext(), XTNavOrgLastFragmentActivity.class)
                    .putExtra("orgName", departments.get(position).name).putExtra("isOrgItemClick", true));
        } else {
            showMembers(departments.get(position));
        }
    }

    /** A named department's members, as the contact sync holds them; a tap shows one's details. */
    private void showMembers(OrgInfo org) {
        // members and names are filled together, so the dialog's which index picks the person
        // whose name was tapped.
        List<PersonDetail> members = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (PersonDetail person : colleagues) {
            // Membership is matched on the department name ContactSyncManager stored for the
            // person, not on an id.
            if (org.name.equals(person.department)) {
                members.add(person);
                names.add(person.name);
            }
        }
        new AlertDialog.Builder(requireContext()).setTitle(org.name).setItems(names.toArray(new String[0]),
                (dialog, which) -> ActivityNavigator.showPersonDetail(requireActivity(), members.get(which))).show();
    }
}

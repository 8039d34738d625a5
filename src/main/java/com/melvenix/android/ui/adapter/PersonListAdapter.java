package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.client.R;

import java.util.HashMap;
import java.util.List;

/**
 * A list of persons, one row each with the name.
 */
public class PersonListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PersonDetail> persons;
    private HashMap personMap;
    private boolean showBackground;

    public PersonListAdapter(Context context, List<PersonDetail> persons, boolean showCheck,
                             boolean showDepartment, boolean showStatus) {
        this.context = context;
        this.persons = persons;
    }

    public void setPersonMap(HashMap personMap) {
        this.personMap = personMap;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public PersonDetail getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.person_list_item, parent, false);
        if (showBackground) {
            view.setBackgroundResource(R.color.fc6);
        }
        TextView name = view.findViewById(R.id.tv_person_name);
        name.setText(getItem(position).name);
        return view;
    }
}

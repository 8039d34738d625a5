/*
 * Builds its rows in code as plain TextViews stacked vertically: a change button, then a text line
 * and an add button for persons, for departments and for roles. setEditMode picks which buttons
 * show, the setters hand clicks to the caller, and setData fills the three text lines from an
 * AppPermissionEntity.
 */
package com.galvonex.newappcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.data.AppPermissionEntity;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;
import com.galvonex.router.protocol.OrgDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The people, departments and roles an app is open to, a line each. In edit mode each line has
 * its add button; otherwise the list shows a change button instead.
 */
public class CustomAllowedListView extends LinearLayout {

    private final TextView changeView;
    private final TextView personsView;
    private final TextView orgsView;
    private final TextView rolesView;
    private final TextView addPersonView;
    private final TextView addOrgView;
    private final TextView addRoleView;

    public CustomAllowedListView(Context context) {
        this(context, null);
    }

    public CustomAllowedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only the change button gets an id, so findViewById can reach it; the other rows are
        // reached through this class's fields and setters.
        changeView = text(this, context.getString(R.string.m_appcenter_scope_change));
        changeView.setId(R.id.tv_scope_custom_change);
        // The order of these calls is the order on screen, so each text line sits directly above
        // its own add button.
        personsView = text(this, null);
        addPersonView = text(this, context.getString(R.string.m_appcenter_scope_add_person));
        orgsView = text(this, null);
        addOrgView = text(this, context.getString(R.string.m_appcenter_scope_add_org));
        rolesView = text(this, null);
        addRoleView = text(this, context.getString(R.string.m_appcenter_scope_add_role));
    }

    /**
     * Creates a TextView in the parent's context, sets its text, appends it to the parent and
     * returns it so the constructor can keep it in a field.
     */
    private static TextView text(LinearLayout parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        parent.addView(view);
        return view;
    }

    /**
     * Until this is called, every button shows, since text() leaves each view VISIBLE. Edit mode
     * hides change and shows the three add buttons; view mode does the reverse.
     */
    public void setEditMode(boolean editMode) {
        changeView.setVisibility(editMode ? GONE : VISIBLE);
        int add = editMode ? VISIBLE : GONE;
        addPersonView.setVisibility(add);
        addOrgView.setVisibility(add);
        addRoleView.setVisibility(add);
    }

    public void setAddPersonClickListener(View.OnClickListener listener) {
        addPersonView.setOnClickListener(listener);
    }

    public void setAddOrgClickListener(View.OnClickListener listener) {
        addOrgView.setOnClickListener(listener);
    }

    public void setAddRoleClickListener(View.OnClickListener listener) {
        addRoleView.setOnClickListener(listener);
    }

    public void setOnChangeClickListener(View.OnClickListener listener) {
        changeView.setOnClickListener(listener);
    }

    /** Names where the scope has them, else the ids. */
    public void setData(AppPermissionEntity permission) {
        // Each kind falls back on its own, and the chosen list is joined with ", ". Persons with
        // no details therefore show their ids while roles can still show names. When a kind has
        // neither details nor ids, its line is empty.
        List<String> persons = new ArrayList<>();
        for (PersonDetail person : permission.getPersonList()) {
            persons.add(person.name);
        }
        List<String> orgs = new ArrayList<>();
        for (OrgDetail org : permission.getOrgList()) {
            orgs.add(org.getName());
        }
        List<String> roles = new ArrayList<>();
        for (CompanyRoleTagInfo role : permission.getRoleList()) {
            roles.add(role.getRolename());
        }
        personsView.setText(TextUtils.join(", ", persons.isEmpty() ? permission.getPersonIds() : persons));
        orgsView.setText(TextUtils.join(", ", orgs.isEmpty() ? permission.getOrgIds() : orgs));
        rolesView.setText(TextUtils.join(", ", roles.isEmpty() ? permission.getRoleIds() : roles));
    }

}

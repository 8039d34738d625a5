/*
 * Fills the user's name card once, in onCreate, from Me and the stored person record for Me's id;
 * the values are not read again while the screen stays open.
 */
package com.galvonex.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The user's own name card: name and company from Me, department from the user's person record,
 * phone and email from Me or else the record.
 */
public class MyNameCardActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_name_card);
        initActionBar(this);
        Me me = Me.get();
        // The record may be absent. In that case an empty PersonDetail is used, so the field reads
        // below need no null checks and the department and fallback phone and email come out
        // empty.
        PersonDetail person = PersonDao.getInstance().getPerson(me.id);
        // The phone and email shown below come from Me unless Me's value is null or empty; only
        // then is the record's value used.
        if (person == null) {
            person = new PersonDetail();
        }
        ((TextView) findViewById(R.id.tv_card_name)).setText(me.name);
        ((TextView) findViewById(R.id.tv_card_company)).setText(me.getCurrentCompanyName());
        ((TextView) findViewById(R.id.tv_card_department)).setText(person.department);
        ((TextView) findViewById(R.id.tv_card_phone)).setText(TextUtils.isEmpty(me.defaultPhone) ? person.defaultPhone : me.defaultPhone);
        ((TextView) findViewById(R.id.tv_card_email)).setText(TextUtils.isEmpty(me.email) ? person.email : me.email);
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.my_card);
    }
}

/*
 * Fills the employee card once, in onCreate: the text fields come from Me and the stored person
 * record, and the photo is loaded into the image view.
 */
package com.galvonex.contact;

import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The user's employee card: name, photo and company from Me, department from the user's person
 * record.
 */
public class WorkingCardActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_working_card);
        initActionBar(this);
        Me me = Me.get();
        // This is null when the store has no record for Me's id; the department then gets null
        // text.
        PersonDetail person = PersonDao.getInstance().getPerson(me.id);
        ((TextView) findViewById(R.id.tv_working_card_name)).setText(me.name);
        ((TextView) findViewById(R.id.tv_working_card_company)).setText(me.getCurrentCompanyName());
        ((TextView) findViewById(R.id.tv_working_card_department)).setText(person == null ? null : person.department);
        // Asks for the photo URL in its 180 size through ImageLoader.getSizedUrl, with
        // common_img_people passed as the default drawable.
        ImageLoader.loadImage(this, ImageLoader.getSizedUrl(me.photoUrl, 180), findViewById(R.id.iv_working_card_photo),
                R.drawable.common_img_people, false);
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.working_card_title);
    }
}

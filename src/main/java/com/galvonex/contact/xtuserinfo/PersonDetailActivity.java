package com.galvonex.contact.xtuserinfo;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.delegate.UserInfoActionDelegate;
import com.galvonex.delegate.UserInfoActionParams;
import com.melvenix.client.R;

/**
 * A person's details (the "person" extra): name, department, phone and email, then a button for
 * each action offered on the person (such as a voice or video call). It takes the action
 * com.melvenix.action.PERSON_DETAIL.
 */
public class PersonDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_detail);
        PersonDetail person = (PersonDetail) getIntent().getSerializableExtra("person");
        ((TextView) findViewById(R.id.tv_person_name)).setText(person.name);
        ((TextView) findViewById(R.id.tv_person_department)).setText(person.department);
        ((TextView) findViewById(R.id.tv_person_phone)).setText(person.defaultPhone);
        ((TextView) findViewById(R.id.tv_person_email)).setText(person.email);
        UserInfoActionParams params = new UserInfoActionParams(person);
        ViewGroup actions = findViewById(R.id.ll_person_actions);
        for (UserInfoActionDelegate delegate : DelegateHelper.INSTANCE.getSupportUserInfoActionDelegate(params)) {
            Button action = new Button(this);
            action.setText(delegate.getActionName(params));
            action.setOnClickListener(v -> delegate.onActionClick(this, params));
            actions.addView(action);
        }
    }
}

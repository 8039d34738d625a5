package com.melvenix.android.dao;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the stored people (PersonDao) for screens.
 */
public class PersonDataHelper {

    private static final PersonDataHelper instance = new PersonDataHelper();

    public static PersonDataHelper getInstance() {
        return instance;
    }

    /** The stored people among the ids, in the order given; ids not stored are left out. */
    public List<PersonDetail> queryPersons(List<String> ids, boolean withOrg, boolean withExt) {
        List<PersonDetail> result = new ArrayList<>();
        for (String id : ids) {
            PersonDetail person = PersonDao.getInstance().getPerson(id);
            if (person != null) {
                result.add(person);
            }
        }
        return result;
    }
}

package com.melvenix.android.dao;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.config.HostConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The people the app knows, by id. Outside contacts are those whose id ends with
 * HostConfig.OUTER_ENDING.
 */
public class PersonDao {
    private static final PersonDao INSTANCE = new PersonDao();

    private final Map<String, PersonDetail> persons = new ConcurrentHashMap<>();

    public static PersonDao getInstance() {
        return INSTANCE;
    }

    public void savePerson(PersonDetail person) {
        persons.put(person.id, person);
    }

    public PersonDetail getPerson(String id) {
        return id == null ? null : persons.get(id);
    }

    /** The person of the name, or null when nobody known has it. */
    public PersonDetail findPersonByName(String name) {
        for (PersonDetail person : persons.values()) {
            if (name.equals(person.name)) {
                return person;
            }
        }
        return null;
    }

    /** A colleague (not an outside contact) by id. */
    public PersonDetail findPersonDetail(String id) {
        PersonDetail person = getPerson(id);
        return person == null || isOuter(person) ? null : person;
    }

    /** An outside contact by account, which is its id. */
    public PersonDetail findPersonDetailByAccount(String account) {
        PersonDetail person = getPerson(account);
        return person == null || !isOuter(person) ? null : person;
    }

    /** The colleagues among the wbUserIds, in the order given. */
    public List<PersonDetail> queryPersonDetails(List<String> wbUserIds, boolean withOrg, boolean withExt) {
        List<PersonDetail> result = new ArrayList<>();
        for (String wbUserId : wbUserIds) {
            for (PersonDetail person : persons.values()) {
                if (!isOuter(person) && wbUserId.equals(person.wbUserId)) {
                    result.add(person);
                    break;
                }
            }
        }
        return result;
    }

    /** The outside contacts among the ids. */
    public List<PersonDetail> queryOutPersonDetails(List<String> ids, boolean withExt) {
        List<PersonDetail> result = new ArrayList<>();
        for (String id : ids) {
            PersonDetail person = findPersonDetailByAccount(id);
            if (person != null) {
                result.add(person);
            }
        }
        return result;
    }

    private static boolean isOuter(PersonDetail person) {
        return person.id != null && person.id.endsWith(HostConfig.OUTER_ENDING);
    }
}

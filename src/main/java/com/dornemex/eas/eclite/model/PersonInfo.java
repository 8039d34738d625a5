package com.dornemex.eas.eclite.model;

/**
 * A person as the person info request answers it.
 */
public class PersonInfo {

    public String id;
    public String name;
    public String userName;
    public String photoUrl;
    /** The name of the person's company. */
    public String eName;
    public String workStatusJson;
    /** The name of the person's department. */
    public String department;
    public String defaultPhone;
    public String email;

    /** This person as an address book entry: into the given one, or a new one when null. */
    public PersonDetail parserToPerson(PersonDetail person) {
        PersonDetail detail = person != null ? person : new PersonDetail();
        detail.id = id;
        detail.name = name;
        detail.photoUrl = photoUrl;
        detail.workStatusJson = workStatusJson;
        detail.department = department;
        detail.defaultPhone = defaultPhone;
        detail.email = email;
        return detail;
    }
}

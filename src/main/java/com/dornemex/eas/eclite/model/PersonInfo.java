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

    /** This person as an address book entry: into the given one, or a new one when null. */
    public PersonDetail parserToPerson(PersonDetail person) {
        PersonDetail detail = person != null ? person : new PersonDetail();
        detail.id = id;
        detail.name = name;
        detail.photoUrl = photoUrl;
        detail.workStatusJson = workStatusJson;
        return detail;
    }
}

package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A person of the address book.
 */
public class PersonDetail implements Serializable {
    /** The person's id; an outside contact's ends with HostConfig.OUTER_ENDING. */
    public String id;
    public String userId;
    public String wbUserId;
    public String name;
    public String photoUrl;
    public int status;
    /** 1 for an admin of the organisation. */
    public int manager;
    /** The person's work status as JSON (emoji, status). */
    public String workStatusJson;
    /** The name of the person's department. */
    public String department;
    public String defaultPhone;
    public String email;
}

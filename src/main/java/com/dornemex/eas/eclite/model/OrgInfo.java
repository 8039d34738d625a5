package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A department of the organisation.
 */
public class OrgInfo implements Serializable {
    public String id;
    public String name;
    /** Set when the entry is a person of the department rather than a sub-department. */
    public String personId;
    public String photoUrl;
    public int status;
    public int isAdmin;
}

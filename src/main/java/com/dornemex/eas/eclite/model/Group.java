package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A chat group.
 */
public class Group implements Serializable {
    public String groupId;
    /** 1: a one-to-one chat; 2: a group chat. */
    public int groupType;
    public String groupName;
    public String headerUrl;
}

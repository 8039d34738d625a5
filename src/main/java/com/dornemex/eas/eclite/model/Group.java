package com.dornemex.eas.eclite.model;

import com.melvenix.android.config.HostConfig;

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

    /** A group with people outside the company: its id ends with HostConfig.OUTER_ENDING. */
    public boolean isExtGroup() {
        return groupId != null && groupId.endsWith(HostConfig.OUTER_ENDING);
    }
}

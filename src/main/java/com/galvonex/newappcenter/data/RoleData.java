package com.galvonex.newappcenter.data;

import java.io.Serializable;

/**
 * A role as the role picker returns it.
 */
public class RoleData implements Serializable {
    public String mRoleId;
    public String mRoleName;
}

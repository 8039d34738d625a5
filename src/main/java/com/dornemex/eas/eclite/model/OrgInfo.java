package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A department of the organisation.
 */
public class OrgInfo implements Serializable {
    public String id;
    public String name;
}

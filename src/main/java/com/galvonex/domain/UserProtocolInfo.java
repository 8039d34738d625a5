package com.galvonex.domain;

import java.io.Serializable;

/**
 * The user agreement and whether the user has agreed to it.
 */
public class UserProtocolInfo implements Serializable {

    public boolean isAgree;
    public String title;
    public String url;
}

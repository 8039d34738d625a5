package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * An ad for one location of the app (e.g. "index", the start screen).
 */
public class CommonAd implements Serializable {

    public String key;
    public String title;
    public String location;
    public String pictureUrl;
    public String detailUrl;
    public boolean bFullScreen;
    /** 1: shown once only. */
    public int closeType;
}

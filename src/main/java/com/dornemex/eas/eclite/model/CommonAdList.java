package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of one location.
 */
public class CommonAdList implements Serializable {

    public List<CommonAd> ads;
}

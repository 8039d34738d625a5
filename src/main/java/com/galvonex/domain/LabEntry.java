package com.galvonex.domain;

import java.io.Serializable;

/**
 * A switchable feature as its settings page shows it: id, title, switch label, description and
 * picture.
 */
public class LabEntry implements Serializable {

    public final int id;
    public final String title;
    public final String switchText;
    public final String info;
    public final int iconRes;

    public LabEntry(int id, String title, String switchText, String info, int iconRes) {
        this.id = id;
        this.title = title;
        this.switchText = switchText;
        this.info = info;
        this.iconRes = iconRes;
    }
}

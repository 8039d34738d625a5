package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The people chosen in a picker, handed between the picker and whoever opened it.
 */
public class SelectedPersonHolder {
    private static final SelectedPersonHolder INSTANCE = new SelectedPersonHolder();

    private List<PersonDetail> selected;

    public static SelectedPersonHolder getInstance() {
        return INSTANCE;
    }

    public List<PersonDetail> getSelected() {
        return selected;
    }

    public void setSelected(List<PersonDetail> persons) {
        selected = persons == null ? null : new ArrayList<>(persons);
    }

    public void clear() {
        selected = null;
    }
}

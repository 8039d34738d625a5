package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The people chosen in a picker, handed between the picker and whoever opened it; they are kept in
 * SelectedDataHolder, where the picker leaves its choice.
 */
public class SelectedPersonHolder {
    private static final SelectedPersonHolder INSTANCE = new SelectedPersonHolder();

    public static SelectedPersonHolder getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public List<PersonDetail> getSelected() {
        Object data = SelectedDataHolder.getInstance().getData();
        return data instanceof List ? (List<PersonDetail>) data : null;
    }

    public void setSelected(List<PersonDetail> persons) {
        SelectedDataHolder.getInstance().setData(persons == null ? null : new ArrayList<>(persons));
    }

    public void clear() {
        SelectedDataHolder.getInstance().clear();
    }
}

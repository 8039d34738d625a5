/*
 * Receives a list of PersonDetail entries to display.
 */
package com.melvenix.android.ui.callback;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonListView {
    void showPersons(List<PersonDetail> list);
}

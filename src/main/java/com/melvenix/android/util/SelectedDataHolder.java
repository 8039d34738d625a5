package com.melvenix.android.util;

/**
 * Hands a picker's selection to the screen that opened it: the picker leaves it here, the caller
 * reads it in onActivityResult and clears it.
 */
public final class SelectedDataHolder {

    private static final SelectedDataHolder instance = new SelectedDataHolder();

    private Object data;

    private SelectedDataHolder() {
    }

    public static SelectedDataHolder getInstance() {
        return instance;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void clear() {
        data = null;
    }
}

/*
 * Receives the on or off state to show on a switch.
 */
package com.melvenix.android.ui.callback;

public interface SwitchView {
    void setSwitchState(boolean isOn);
}

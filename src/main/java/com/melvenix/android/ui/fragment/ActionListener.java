/*
 * Callback interface with a single no-argument method, onAction, called to signal that an action
 * happened.
 */
package com.melvenix.android.ui.fragment;

public interface ActionListener {

	public void onAction();

}

package com.galvonex.newappcenter.ui.detail.info;

import androidx.lifecycle.ViewModel;

/**
 * The state the detail screen's info page shares with its other pages.
 */
public class AppInfoViewModel extends ViewModel {
}

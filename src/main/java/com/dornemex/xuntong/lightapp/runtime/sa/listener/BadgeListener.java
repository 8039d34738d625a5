package com.dornemex.xuntong.lightapp.runtime.sa.listener;

/**
 * Told by the page to show or hide the workbench badge.
 */
public interface BadgeListener {
    void hideBadge();

    void showBadge();
}

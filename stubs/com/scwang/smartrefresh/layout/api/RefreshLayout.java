package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library (not served by the reachable registries): the layout a
 * refresh header belongs to.
 */
public interface RefreshLayout {
    /** Ends the running refresh after delayed ms. */
    RefreshLayout finishRefresh(int delayed, boolean success);
}

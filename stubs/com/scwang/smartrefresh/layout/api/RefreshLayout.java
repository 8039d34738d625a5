package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library (not served by the reachable registries): the layout a
 * refresh header belongs to.
 */
public interface RefreshLayout {
}

package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the pull-to-refresh library: the states of a refresh.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}

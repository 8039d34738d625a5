package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library: what the layout lets a header drive.
 */
public interface RefreshKernel {
}

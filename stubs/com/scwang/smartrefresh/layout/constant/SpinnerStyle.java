package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the pull-to-refresh library: how a header moves as it is pulled.
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}

package com.dornemex.xuntong.lightapp.runtime.ui;

/**
 * Answers how far the page's content starts from the top.
 */
public interface PaddingTopProvider {
    int getPaddingTop();
}

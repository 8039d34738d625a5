package com.dornemex.xuntong.lightapp.runtime.sa.listener;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;

/**
 * Told by the page to share the header text.
 */
public interface TopTextShareListener {
    void onShare(TopTextShareData data);
}

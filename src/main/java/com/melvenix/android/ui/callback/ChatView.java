/*
 * Declares the calls made on a chat screen: loading state, title, subtitle and tip text, sent and
 * received message items, menu, banners, location and clearing messages. It also reads back draft
 * text and inherits the error and hint calls of InputView.
 */
package com.melvenix.android.ui.callback;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.domain.BannerItem;
import com.galvonex.domain.ChatBannerBean;
import com.galvonex.location.data.YZJLocation;

import java.util.List;

public interface ChatView extends InputView {

    void setLoadingState(boolean isLoading);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showTip(String tip);

    void addSentMessage(SendMessageItem sm);

    void addReceivedMessage(RecMessageItem rm);

    void showMenu(XtMenu xtMenu, String menuJsonObj);

    void showBanner(ChatBannerBean bean);

    void showBanners(List<BannerItem> banners);

    void showBannerWithState(ChatBannerBean bean, boolean rejectState);

    void clearMessages();

    String getDraftText();

    void showLocation(YZJLocation location);
}

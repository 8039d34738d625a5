/*
 * Opens the web link carried by a business-card message. The listener returns early when the host
 * is missing, its activity is null or finishing, or the entity is null; it fills an empty
 * webpageUrl by calling parseParam, then passes the link to UrlHandler.handleUrl only when
 * UrlHandler.isWebUrl accepts it.
 */
package com.galvonex.im.chat.adapter.share;

import android.text.TextUtils;

import com.melvenix.android.util.UrlHandler;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;

public class BusinessCardHandler {

    public interface BusinessCardListener {
        void onBusinessCard(BusinessCardMsgEntity entity);
    }

    public BusinessCardHandler(ChatHost host) {
        this.host = host;
    }

    private ChatHost host;
    public BusinessCardListener businessCardListener = new BusinessCardListener() {
        @Override
        public void onBusinessCard(BusinessCardMsgEntity entity) {
            if (host == null) {
                return;
            }
            if (host.mActivity == null || host.mActivity.isFinishing()) {
                return;
            }
            if (entity == null) {
                return;
            }
            if (TextUtils.isEmpty(entity.webpageUrl)) {
                // 没有webpageUrl时自行解析参数
                entity.parseParam();
            }

            // A link that isWebUrl rejects, including one parseParam did not fill, is dropped
            // without feedback.
            if(UrlHandler.isWebUrl(entity.webpageUrl)) {
                UrlHandler.handleUrl(host.mActivity, entity.webpageUrl, null);
            }
        }
    };



}

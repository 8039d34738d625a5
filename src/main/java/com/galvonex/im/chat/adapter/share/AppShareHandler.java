/*
 * Opens the target of a tapped app-share message according to its link. The listener ignores an
 * empty link, rewrites old-style status links, opens links accepted by ImageUitls.isHttpUrl as a
 * light app, shows a cloudhub sharelocation link in ChatShowLocationActivity, and hands other
 * cloudhub links to UrlHandler.openUrl. The ChatHost constructor supplies the activity and chat
 * parameters. The activity-and-group constructor leaves host null, which makes the listener take
 * its fallback branches.
 */
package com.galvonex.im.chat.adapter.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.checkin.activity.ChatShowLocationActivity;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.location.data.YZJLocation;

public class AppShareHandler {

    public interface AppShareListener {

        void onShare(AppShareMsgEntity entity);
    }

     public AppShareHandler(ChatHost host) {
           this.host = host;
           this.activity = host.mActivity;
    }

      public AppShareHandler(Activity activity, Group group) {
          this.activity = activity;
          this.group = group;
      }

      /**
       * Null when built from an activity and group; the listener checks it at each call to pick a
       * branch.
       */
      private ChatHost host ;
      private final Activity activity;
      private Group group;
    /**
     * Reads host, activity and group at call time, and rewrites entity.webpageUrl in place, so the
     * caller's entity keeps the converted link.
     */
    public AppShareListener appShareListener = new AppShareListener() {
        @Override
        public void onShare(AppShareMsgEntity entity) {
            if (StringUtils.isEmpty(entity.webpageUrl)) {
                return;
            }
            // 转换旧格式的动态链接
            entity.webpageUrl = entity.webpageUrl.replace("cloudhub://status?id=",
                    "cloudhub://status?statusId=");
            if (!StringUtils.isEmpty(entity.webpageUrl)
                    && ImageUitls.isHttpUrl(entity.webpageUrl)) {
                // 打开外部站点
                if (host != null) {
                    // The title falls back to appName when blank, and the group comes from the
                    // host's chat parameters rather than from the group field.
                    host.openLightApp(entity.webpageUrl,
                            StringUtils.isBlank(entity.title) ? entity.appName
                                    : entity.title, entity.lightAppId, entity,
                            host.chatParams.group, 0);
                } else {
                    // Without a host, the same url, name and appid are carried in an XtMenu and
                    // started through ChatActivity with the constructor's group.
                    XtMenu menu = new XtMenu();
                    menu.setUrl(entity.webpageUrl);
                    menu.setName(StringUtils.isBlank(entity.title) ? entity.appName
                            : entity.title);
                    menu.setAppid(entity.lightAppId);
                    ChatActivity.startLightApp(activity, menu, entity,
                            0, group, null);
                }

            } else {
                // Links that are neither accepted as http nor on the cloudhub scheme are dropped
                // without any action.
                if (entity.webpageUrl.startsWith("cloudhub://")) {
                    if (isShareLocationUrl(entity.webpageUrl)) {
                        Uri uri = Uri.parse(entity.webpageUrl);
                        String latStr = uri.getQueryParameter("lat");
                        String lngStr = uri.getQueryParameter("lon");
                        YZJLocation yunLocation = new YZJLocation();
                        // A link without numeric lat and lon values is ignored, because parseDouble
                        // throws on a missing or non-numeric value.
                        try {
                            yunLocation.setLatitude(Double.parseDouble(latStr));
                            yunLocation.setLongitude(Double.parseDouble(lngStr));
                        } catch (NumberFormatException | NullPointerException e) {
                            return;
                        }
                        // featurename and address are optional here and are set even when absent
                        // from the link.
                        yunLocation.setFeatureName(uri.getQueryParameter("featurename"));
                        yunLocation.setAddress(uri.getQueryParameter("address"));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("show_location", yunLocation);
                        ActivityNavigator.startActivity(activity, ChatShowLocationActivity.class, bundle);
                    } else {

                        // The callback body is empty, so any call back from UrlHandler has no
                        // effect here.
                        UrlHandler.UrlCallback urlCallback = new UrlHandler.UrlCallback() {
                            @Override
                            public void onCallBack(String backUrl, String appid, String meTag) {
                            }
                        };
                        if (host != null) {
                            // An empty group name is passed when there is no group; only the host
                            // path passes a user id and person detail.
                            UrlHandler.openUrl(activity, entity.webpageUrl, entity.lightAppId, activity.getString(R.string.return_im), null == host.chatParams.group ? "" : host.chatParams.group.groupName, entity, urlCallback,host.chatParams.userId, host.chatParams.personDetail);

                        } else
                            UrlHandler.openUrl(activity, entity.webpageUrl, entity.lightAppId, activity.getString(R.string.return_im), null == group ? "" : group.groupName, entity, urlCallback, null, null);
                    }
                }
            }
        }
    };
    private boolean isShareLocationUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        return "sharelocation".equalsIgnoreCase(uri.getHost());
    }
}

package com.galvonex.im.chat.entity;

/**
 * A message sharing an app's page: its link, title, and the light app and app it comes from.
 */
public class AppShareMsgEntity {
    public String webpageUrl;
    public String title;
    public String appName;
    public String lightAppId;
}

package com.galvonex.portal.js;

import java.util.Map;

/**
 * A portal the workbench can show: its id and name, and for a third party's portal the app and
 * address that open it. portalLinkParams holds the query of the link that asked for it.
 */
public class PortalBean {
    public static final String TYPE_NORMAL = "normal";

    public String id;
    public String title;
    public String buName;
    public String type;
    public String appId;
    public String thirdUrl;
    public Map<String, String> portalLinkParams;

    public static PortalBean createNormalBean(String portalId) {
        PortalBean bean = new PortalBean();
        bean.id = portalId;
        bean.type = TYPE_NORMAL;
        return bean;
    }
}

package com.galvonex.portal.js;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A portal the workbench can show: its id and name, and for a third party's portal the app and
 * address that open it. portalLinkParams holds the query of the link that asked for it.
 */
public class PortalBean {
    public static final String TYPE_NORMAL = "normal";
    /** A third party's portal: its app (appId) opens at thirdUrl. */
    public static final String TYPE_THIRD = "third";

    public String id;
    public String title;
    public String buName;
    public String type;
    public String appId;
    public String thirdUrl;
    public Map<String, String> portalLinkParams;
    /** Whether the user may open this portal; one without permission stands for its children. */
    public boolean hasPermission;
    /** The portals under this one. */
    public List<PortalBean> items = new ArrayList<>();

    public boolean isHasPermission() {
        return hasPermission;
    }

    public boolean hasChild() {
        return items != null && !items.isEmpty();
    }

    /** The title to show: the title, else the business unit's name. */
    public String getShowTitle() {
        return title == null || title.isEmpty() ? buName : title;
    }

    public static PortalBean createNormalBean(String portalId) {
        PortalBean bean = new PortalBean();
        bean.id = portalId;
        bean.type = TYPE_NORMAL;
        return bean;
    }
}

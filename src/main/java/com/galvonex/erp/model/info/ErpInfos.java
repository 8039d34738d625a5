package com.galvonex.erp.model.info;

import java.util.HashMap;
import java.util.Map;

/**
 * The partner (ERP) products the app knows, by id; this build knows none.
 */
public final class ErpInfos {

    private static final Map<String, ErpInfo> infos = new HashMap<>();

    private ErpInfos() {
    }

    public static ErpInfo find(String erpId) {
        return infos.get(erpId);
    }

    public static class ErpInfo {
        public int type;
        public int logoRes;
    }
}

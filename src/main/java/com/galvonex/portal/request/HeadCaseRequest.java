/*
 * Builds the request for the portal path "/cloudportal/soulSoother/getSoul" and parses its JSON
 * reply into a HeadCaseBean with the shared Gson instance. Callers set networkSubType directly and
 * the ERP id, ERP role id and portal id through the setters before sending, because getParams
 * reads them only when the request is sent. getHeaders keeps the base request's headers and adds
 * the current user's id.
 */
package com.galvonex.portal.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonUtils;
import com.galvonex.domain.HeadCaseBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

public class HeadCaseRequest extends Request<HeadCaseBean> {
    public String networkSubType = null;
    private String portalId = null;
    private String erpId = null;
    private String erpRoleId = null;

    public HeadCaseRequest(Response.Listener<HeadCaseBean> listener) {
        super(1, UrlUtils.buildUrl("/cloudportal/soulSoother/getSoul"), listener);
    }

    public void setErpId(String erpId) {
        this.erpId = erpId;
    }

    public void setErpRoleId(String erpRoleId) {
        this.erpRoleId = erpRoleId;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        // Null or empty values are left out of the form rather than sent blank, so a request with
        // nothing set carries only platformType with the constant "2".
        if (!TextUtils.isEmpty(networkSubType)) {
            param.put("networkSubType", networkSubType);
        }
        if (!TextUtils.isEmpty(erpId)) {
            param.put("erpId", erpId);
        }
        if (!TextUtils.isEmpty(erpRoleId)) {
            param.put("erpRoleId", erpRoleId);
        }
        if (!TextUtils.isEmpty(portalId)) {
            param.put("portalId", portalId);
        }
        param.put("platformType","2");
        return param;
    }

    @Override
    protected HeadCaseBean parse(String jsonStr) throws ParseException {
        return GsonUtils.getGson().fromJson(jsonStr, HeadCaseBean.class);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The base headers are copied first, so the user id put afterwards replaces any base entry
        // with the same key.
        headers.putAll(super.getHeaders());
        headers.put("X-Requested-userId", Me.get().userId);
        return headers;
    }

    @Override
    protected boolean needOpenTokenInHeader() {
        return true;
    }
}

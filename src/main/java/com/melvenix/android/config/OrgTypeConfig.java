/*
 * Holds localized labels for organization types and the choices listed under each, read from
 * string resources through ResUtils. All fields are static finals, so the strings are fixed at
 * class initialization in the locale current at that moment. A later language change is not
 * reflected until the process restarts.
 */
package com.melvenix.android.config;

import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;

public class OrgTypeConfig {

    /**
     * 企业IM
     */
    public static final String enterpriseIm = ResUtils.getString(R.string.enterprise_im);

    /**
     * 机构组织
     */
    public static final String institutionsExt = ResUtils.getString(R.string.institutions_ext);

    /**
     * 其他组织
     */
    public static final String otherOrgExt = ResUtils.getString(R.string.other_org_ext);

    /**
     * 行业
     */
    public static final String[] industryNames = {
            ResUtils.getString(R.string.it_industry_ext),
            ResUtils.getString(R.string.financial_industry_ext),
            ResUtils.getString(R.string.pro_industry_ext),
            ResUtils.getString(R.string.industry_1),
            ResUtils.getString(R.string.industry_2),
            ResUtils.getString(R.string.industry_3),
            ResUtils.getString(R.string.industry_4),
            ResUtils.getString(R.string.industry_5),
            ResUtils.getString(R.string.industry_6),
            ResUtils.getString(R.string.industry_7),
    };

    /**
     * 事业单位
     */
    public static final String[] sydwNames = {
            ResUtils.getString(R.string.sydw_1),
            ResUtils.getString(R.string.sydw_2),
            ResUtils.getString(R.string.sydw_3),
            ResUtils.getString(R.string.sydw_4),
            ResUtils.getString(R.string.sydw_5),
            ResUtils.getString(R.string.sydw_6),
            ResUtils.getString(R.string.sydw_7),
            ResUtils.getString(R.string.sydw_8),
            ResUtils.getString(R.string.sydw_9),
            ResUtils.getString(R.string.sydw_10),
            ResUtils.getString(R.string.sydw_11),
    };

    /**
     * 其他
     */
    public static final String[] elseNames = {
            ResUtils.getString(R.string.else_1),
            ResUtils.getString(R.string.else_2),
            ResUtils.getString(R.string.else_3),
            ResUtils.getString(R.string.else_4),
            ResUtils.getString(R.string.else_5),
            ResUtils.getString(R.string.else_6),
            ResUtils.getString(R.string.else_7),
            ResUtils.getString(R.string.else_8),
            ResUtils.getString(R.string.else_9),
            ResUtils.getString(R.string.else_10),
    };
}

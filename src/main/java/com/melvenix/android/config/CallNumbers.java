/*
 * Holds two fixed groups of phone numbers, for customer-service calls and reminder calls, each
 * with a display string taken from resources. Interface fields are implicitly public static final,
 * so both strings are read through ResUtils once, when the interface is first initialized.
 */
package com.melvenix.android.config;

import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;

public interface CallNumbers {

    String customerServiceCall = ResUtils.getString(R.string.yzj_customer_service_call);
    String[] customerServiceNumbers = new String[]{
            "4000000000",
            "02100000001",
            "02100000002",
            "02000000003",
            "02000000004",
            "02000000005",
            "075500000006",
            "075500000007"};

    String remindCall = ResUtils.getString(R.string.yzj_remind_call);
    String[] remindNumbers = new String[]{
            "057100000001",
            "057100000002",
            "057100000003"};
}

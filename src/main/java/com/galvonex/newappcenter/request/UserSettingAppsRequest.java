/*
 * Fetches the user's app categories with a GET and builds one AppSortedEntity for each element of
 * the reply's data array, keeping the server's order.
 */
package com.galvonex.newappcenter.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.newappcenter.data.AppSortedEntity;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's apps, grouped by category: data is an array of categories, each with its apps.
 */
public class UserSettingAppsRequest extends Request<List<AppSortedEntity>> {

    public UserSettingAppsRequest(Response.Listener<List<AppSortedEntity>> listener) {
        super(0, UrlUtils.buildUrl("appstore/api/app/userSettingApps"), listener);
    }

    @Override
    protected List<AppSortedEntity> parse(String result) throws ParseException {
        try {
            // Unlike optJSONArray, getJSONArray throws when data is missing or is not an array, so
            // such a reply fails as a ParseException instead of yielding an empty list.
            JSONArray data = new JSONObject(result).getJSONArray("data");
            // An empty data array yields an empty list.
            List<AppSortedEntity> categories = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                categories.add(AppSortedEntity.Companion.fromJson(data.getJSONObject(i)));
            }
            return categories;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

package com.galvonex.request;

import com.galvonex.domain.WaterMarkInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

/**
 * Asks for the company's watermark texts.
 */
public class GetWaterMarkInfoRequest extends PureJSONRequest<WaterMarkInfo> {

    public GetWaterMarkInfoRequest(Response.Listener<WaterMarkInfo> listener) {
        super(UrlUtils.buildUrl("/gateway/openorg/watermark/getWatermark"), listener);
    }

    @Override
    public String getPureJSON() {
        return new JSONObject().toString();
    }

    @Override
    protected WaterMarkInfo parse(String result) throws ParseException {
        try {
            JSONObject json = new JSONObject(result);
            WaterMarkInfo info = new WaterMarkInfo();
            info.firstWatermark = json.optString("firstWatermark");
            info.secondWatermark = json.optString("secondWatermark");
            info.enabled = json.optBoolean("enabled");
            return info;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}

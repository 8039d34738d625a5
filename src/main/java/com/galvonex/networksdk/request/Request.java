package com.galvonex.networksdk.request;

import com.galvonex.networksdk.NetworkSdk;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call: where it goes (method 0 GET, 1 POST), what it sends (getParams as a form, or the
 * query of a GET), and how its answer becomes a result (parse, through parseNetworkResponse).
 */
public abstract class Request<T> {

    private static final String[] METHODS = {"GET", "POST"};

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private String tag;
    private volatile boolean canceled;

    public Request(int method, String url, Response.Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public String getMethod() {
        return METHODS[method];
    }

    public String getUrl() {
        return url;
    }

    public Response.Listener<T> getListener() {
        return listener;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The id RequestManager.abortRequest finds this request by.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    /**
     * The headers of this request alone; RequestManager adds the common ones. The open token goes
     * in when needOpenTokenInHeader says so.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String openToken = NetworkSdk.getInstance().getOpenToken();
        if (needOpenTokenInHeader() && openToken != null) {
            headers.put("openToken", openToken);
        }
        return headers;
    }

    protected boolean needOpenTokenInHeader() {
        return false;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * The form of getParams: the body of a POST, the query of a GET.
     */
    public byte[] getBody() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : getParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    protected abstract T parse(String result) throws ParseException;

    /**
     * Reads the whole body as UTF-8 and hands it to parse. Whatever parse throws becomes the
     * error of the response, as a ParseException; a broken read, as a NetworkException.
     */
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try (InputStream in = response.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return Response.success(parse(body.toString("UTF-8")));
        } catch (ParseException e) {
            return Response.error(e);
        } catch (IOException e) {
            return Response.error(new NetworkException(e));
        } catch (RuntimeException e) {
            return Response.error(new ParseException(e));
        }
    }
}

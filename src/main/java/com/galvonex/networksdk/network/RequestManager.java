package com.galvonex.networksdk.network;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.request.Request;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests over HttpURLConnection. send, enqueue, add and putRequest run a request on a
 * worker thread and hand its outcome to the request's listener on the main thread; execute,
 * executeSync and performRequest run it on the calling thread, hand the outcome to the listener
 * there and return it; rxRequest, sendRequest and toObservable give it as an Observable that
 * runs on an io thread and emits on the main thread.
 */
public class RequestManager {

    private static final int TIMEOUT_MILLIS = 30_000;

    private static final RequestManager INSTANCE = new RequestManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<Request<?>> running = ConcurrentHashMap.newKeySet();
    private volatile Map<String, String> commonHeaders = new HashMap<>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void setCommonHeaders(Map<String, String> headers) {
        commonHeaders = new HashMap<>(headers);
    }

    public <T> void send(Request<T> request) {
        submit(true, request);
    }

    public <T> void enqueue(Request<T> request) {
        submit(true, request);
    }

    public <T> void add(Request<T> request) {
        submit(true, request);
    }

    public <T> void putRequest(Request<T> request) {
        submit(true, request);
    }

    /**
     * Runs the request on a worker thread; the listener gets the outcome on the main thread when
     * onMainThread is true, else on that worker thread.
     */
    public <T> void submit(boolean onMainThread, Request<T> request) {
        running.add(request);
        executor.execute(() -> {
            Response<T> response = perform(request);
            if (onMainThread) {
                new Handler(Looper.getMainLooper()).post(() -> deliver(request, response));
            } else {
                deliver(request, response);
            }
        });
    }

    public <T> Response<T> execute(Request<T> request) {
        running.add(request);
        Response<T> response = perform(request);
        deliver(request, response);
        return response;
    }

    public <T> Response<T> executeSync(Request<T> request) {
        return execute(request);
    }

    public <T> Response<T> performRequest(Request<T> request) {
        return execute(request);
    }

    public <T> Observable<Response<T>> rxRequest(Request<T> request) {
        return Observable.fromCallable(() -> perform(request))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command)));
    }

    public <T> Observable<Response<T>> sendRequest(Request<T> request) {
        return rxRequest(request);
    }

    public <T> Observable<Response<T>> toObservable(Request<T> request) {
        return rxRequest(request);
    }

    /**
     * Every running or waiting request tagged with this id is dropped: its listener hears
     * nothing.
     */
    public void abortRequest(String id) {
        for (Request<?> request : running) {
            if (id.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private <T> void deliver(Request<T> request, Response<T> response) {
        running.remove(request);
        if (!request.isCanceled() && request.getListener() != null) {
            request.getListener().deliver(response);
        }
    }

    /**
     * One HTTP exchange. A status of 400 or more fails with that status and the answer's body as
     * the message; no answer at all fails with code -1.
     */
    private <T> Response<T> perform(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            byte[] body = request.getBody();
            boolean get = "GET".equals(request.getMethod());
            String url = request.getUrl();
            if (get && body.length > 0) {
                url += (url.contains("?") ? "&" : "?") + new String(body, StandardCharsets.UTF_8);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : commonHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                return Response.error(new NetworkException(status, readError(connection)));
            }
            return request.parseNetworkResponse(new NetworkResponse(connection.getInputStream()));
        } catch (Exception e) {
            return Response.error(new NetworkException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readError(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getErrorStream();
        if (in == null) {
            return connection.getResponseMessage();
        }
        try (InputStream errors = in) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = errors.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        }
    }
}

/*
 * Drives RequestManager against a local server whose add endpoint keeps a running total in the
 * server's state. A blocking execute and a queued enqueue add to that same total, and the first
 * test checks the parsed sum and that the callback runs on the main looper. An unregistered path
 * must fail with its HTTP status, handed to both the response and the callback. An answer the
 * request cannot parse must end in a ParseException.
 */
package com.galvonex.networksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.server.LocalServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private LocalServer server;

    /** Adds "n" of its body to the server's running total and answers the total. */
    static class AddRequest extends PureJSONRequest<Integer> {
        private final int n;

        AddRequest(String path, int n, Response.Listener<Integer> listener) {
            // The first test passes a path without a leading slash and the later calls pass one
            // with it; both must reach the same endpoint, or the sum would not come out as 5.
            super(UrlUtils.buildUrl(path), listener);
            this.n = n;
        }

        @Override
        public String getPureJSON() throws JSONException {
            return new JSONObject().put("n", n).toString();
        }

        @Override
        protected Integer parse(String result) {
            // Integer.valueOf throws NumberFormatException on anything but a number once trimmed,
            // such as a body starting with "total: ". The last test expects that failure to reach
            // the callback as a ParseException.
            return Integer.valueOf(result.trim());
        }
    }

    /** Records what arrives, and on which thread. */
    static class Recorder extends Response.Callback<Integer> {
        Integer result;
        NetworkException error;
        Looper looper;

        @Override
        protected void onSuccess(Integer result) {
            this.result = result;
            // The looper is set after the result in both callbacks, so awaitMain can use a
            // non-null looper as the sign that something has arrived.
            looper = Looper.myLooper();
        }

        @Override
        protected void onFailure(NetworkException error) {
            this.error = error;
            looper = Looper.myLooper();
        }
    }

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // merge stores n when no total exists yet and otherwise adds n to it, and the new total is
        // the body of the answer. For example, 2 and then 3 are answered as 2 and then 5.
        server.register("/gateway/test/add", (call, state) -> {
            int n = new JSONObject(call.body).getInt("n");
            return LocalServer.Answer.ok(String.valueOf(
                    (Integer) state.merge("total", n, (a, b) -> (Integer) a + (Integer) b)));
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void awaitMain(Recorder recorder) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so a callback
        // posted there can run.
        for (int i = 0; i < 500 && recorder.looper == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void enqueuedRequestReachesListenerOnMainThreadWithParsedResult() throws Exception {
        // execute blocks until the server answers and has no listener, so the total is already 2
        // before the enqueued request adds 3.
        RequestManager.getInstance().execute(new AddRequest("gateway/test/add", 2, null));
        Recorder recorder = new Recorder();
        RequestManager.getInstance().enqueue(new AddRequest("/gateway/test/add", 3, recorder));
        awaitMain(recorder);
        assertEquals(Integer.valueOf(5), recorder.result);
        // assertSame on the looper shows the callback was delivered on the main thread, not on the
        // thread that made the call.
        assertSame(Looper.getMainLooper(), recorder.looper);
    }

    @Test
    public void httpErrorReachesFailurePathWithItsStatus() {
        Recorder recorder = new Recorder();
        // No wait follows because execute returns only when the request is done, and by then the
        // callback must already hold the same error object as the response.
        Response<Integer> response = RequestManager.getInstance()
                .execute(new AddRequest("/gateway/test/missing", 1, recorder));
        assertFalse(response.isSuccess());
        // No handler is registered for this path, and the test expects the 404 status as the error
        // code.
        assertEquals(404, response.getError().getErrorCode());
        assertSame(response.getError(), recorder.error);
    }

    @Test
    public void unreadableAnswerFailsAsParseException() throws Exception {
        // Registering the path again gives it a handler that answers "total: " followed by the
        // request body, which AddRequest.parse cannot turn into a number.
        server.register("/gateway/test/add", (call, state) -> LocalServer.Answer.ok("total: " + call.body));
        Recorder recorder = new Recorder();
        RequestManager.getInstance().enqueue(new AddRequest("/gateway/test/add", 1, recorder));
        awaitMain(recorder);
        assertTrue(recorder.error instanceof ParseException);
    }
}

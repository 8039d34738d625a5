package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * The outcome of a request: its parsed result, or the error that stopped it.
 */
public class Response<T> {

    private final T result;
    private final NetworkException error;

    private Response(T result, NetworkException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(NetworkException error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public NetworkException getError() {
        return error;
    }

    /**
     * Receives a request's outcome. A failure goes to onError, which passes it to onFail; a
     * listener whose isCancelled answers true receives nothing.
     */
    public abstract static class Listener<T> {

        protected abstract void onSuccess(T result);

        protected void onFail(NetworkException exception) {
        }

        protected void onError(NetworkException exception) {
            onFail(exception);
        }

        protected boolean isCancelled() {
            return false;
        }

        void deliver(Response<T> response) {
            if (isCancelled()) {
                return;
            }
            if (response.isSuccess()) {
                onSuccess(response.getResult());
            } else {
                onError(response.getError());
            }
        }
    }

    /**
     * A listener whose failures arrive at onFailure.
     */
    public abstract static class Callback<T> extends Listener<T> {

        @Override
        protected void onFail(NetworkException exception) {
            onFailure(exception);
        }

        protected void onFailure(NetworkException error) {
        }
    }
}

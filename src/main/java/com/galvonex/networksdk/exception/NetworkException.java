package com.galvonex.networksdk.exception;

/**
 * Why a request failed: the HTTP status (or -1 when no answer came) and a message to show.
 */
public class NetworkException extends Exception {

    private final int errorCode;

    public NetworkException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        errorCode = -1;
    }

    public NetworkException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

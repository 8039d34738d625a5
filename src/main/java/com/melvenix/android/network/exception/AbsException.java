/*
 * A background task's failure, built from a message or a cause; for a cause, getMsg gives the
 * cause's toString.
 */
package com.melvenix.android.network.exception;

/**
 * A failure of a background task.
 */
public class AbsException extends Exception {

    public AbsException(String message) {
        super(message);
    }

    public AbsException(Throwable cause) {
        super(cause);
    }

    public String getMsg() {
        return getMessage();
    }
}

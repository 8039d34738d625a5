package com.galvonex.networksdk.exception;

/**
 * The server answered, but a request's parse could not read the answer.
 */
public class ParseException extends NetworkException {

    public ParseException(Throwable cause) {
        super(cause);
    }
}

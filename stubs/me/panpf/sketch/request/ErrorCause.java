package me.panpf.sketch.request;

/** Stand-in for the Sketch image library's failure reasons: the file could not be read or decoded. */
public enum ErrorCause {
    DECODE_FAIL
}

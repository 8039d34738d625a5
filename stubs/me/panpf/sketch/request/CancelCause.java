package me.panpf.sketch.request;

/** Stand-in for the Sketch image library's cancel reasons; the stand-in view never cancels. */
public enum CancelCause {
}

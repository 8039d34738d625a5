package me.panpf.sketch.request;

/** Stand-in for the Sketch image library's image source kind: the stand-in view reads local files only. */
public enum ImageFrom {
    LOCAL
}

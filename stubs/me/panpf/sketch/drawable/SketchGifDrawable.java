package me.panpf.sketch.drawable;

/** Stand-in for the Sketch image library's animated GIF drawable type. */
public interface SketchGifDrawable {

    /** How many times the animation plays; 0 for ever. */
    void setLoopCount(int loopCount);
}

package me.panpf.sketch.request;

/**
 * Stand-in for the Sketch image library's display options: whether a GIF is shown animated
 * (otherwise its first frame only).
 */
public class DisplayOptions {

    private boolean decodeGifImage;

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
        return this;
    }

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }

    public void reset() {
        decodeGifImage = false;
    }
}

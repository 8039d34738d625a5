package me.panpf.sketch.decode;

/** Stand-in for the Sketch image library's attributes of a decoded image: its type and size. */
public class ImageAttrs {

    private final String mimeType;
    private final int width;
    private final int height;

    public ImageAttrs(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }
}

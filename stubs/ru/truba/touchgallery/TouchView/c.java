package ru.truba.touchgallery.TouchView;

/**
 * Stands in for the touch-gallery library's item listener (not served by any registry; the name
 * is the one the callers import): c is a long press on the item at a position, d a tap on it.
 */
public interface c {
    void c(int position);

    void d(int position);
}

package com.dornemex.eas.eclite.cache;

/**
 * A cache that holds at most maxSize entries and drops the least recently used first.
 */
public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}

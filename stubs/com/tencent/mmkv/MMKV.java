package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the MMKV key-value store, whose native library does not load on the JVM: each id
 * names one in-memory store that lives as long as the process.
 */
public class MMKV {

    private static final Map<String, MMKV> stores = new ConcurrentHashMap<>();

    private final Map<String, String> strings = new ConcurrentHashMap<>();

    public static MMKV mmkvWithID(String mmapID) {
        return stores.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            strings.remove(key);
        } else {
            strings.put(key, value);
        }
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        String value = strings.get(key);
        return value != null ? value : defaultValue;
    }
}

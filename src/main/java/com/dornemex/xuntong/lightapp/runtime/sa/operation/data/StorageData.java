package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * One key and value of a light app's storage.
 */
public class StorageData {

    private String key;
    private String value;

    public StorageData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

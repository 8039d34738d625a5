package com.dornemex.xuntong.lightapp.runtime.sa.utils;

/**
 * Names of the files the JS operations hand to pages.
 */
public final class FileNames {

    private FileNames() {
    }

    /** The last part of a path, e.g. "b.jpg" of "/a/b.jpg". */
    public static String getName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * The header text to share, one entry a line, and its image.
 */
public class TopTextShareData {
    public String[] text;
    public String imageUrl;
}

package com.galvonex.domain;

/**
 * The two lines of the watermark the company sets.
 */
public class WaterMarkInfo {

    public String firstWatermark;
    public String secondWatermark;
    /** Whether the company has the watermark switched on. */
    public boolean enabled;
}

/*
 * A place picked or found by location: its latitude, longitude, feature name and address. Each is
 * read and written through its own getter and setter.
 */
package com.galvonex.location.data;

import java.io.Serializable;

/**
 * A place: its coordinates, name and address.
 */
public class YZJLocation implements Serializable {
    /**
     * Coordinates start at 0.0 and the texts at null until a setter is called.
     */
    private double latitude;
    private double longitude;
    private String featureName;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

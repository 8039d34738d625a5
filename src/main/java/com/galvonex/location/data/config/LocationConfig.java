package com.galvonex.location.data.config;

/**
 * The settings of one location request.
 */
public class LocationConfig {
}

package com.galvonex.android.service.base;

/**
 * A service that a provider hands out by name.
 */
public interface IYzjService extends IProguard {
}

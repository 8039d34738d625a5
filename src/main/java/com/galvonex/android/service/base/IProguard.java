package com.galvonex.android.service.base;

/**
 * Marks a class that is looked up by name at run time, so it keeps its name.
 */
public interface IProguard {
}

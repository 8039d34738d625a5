package com.galvonex.request;

/**
 * Marks a class whose field names a JSON mapping reads, so they must keep their names.
 */
public interface IProguardKeeper {
}

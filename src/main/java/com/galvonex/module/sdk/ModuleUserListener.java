package com.galvonex.module.sdk;

/**
 * Receives a module's requests about the signed-in user.
 */
public interface ModuleUserListener {
}

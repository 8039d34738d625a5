package com.galvonex.module.sdk;

/**
 * Receives events that a module raises for its host screen.
 */
public interface ModuleEventListener {
}

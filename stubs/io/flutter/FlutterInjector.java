package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * Stand-in for the Flutter engine's injector (the engine is not served): hands out the one loader.
 */
public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader flutterLoader = new FlutterLoader();

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}

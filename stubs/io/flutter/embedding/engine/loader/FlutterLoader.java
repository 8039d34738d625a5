package io.flutter.embedding.engine.loader;

/**
 * Stand-in for the Flutter engine's loader (the engine is not served): names where the app's Dart
 * bundle would be.
 */
public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}

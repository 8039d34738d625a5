package io.flutter.embedding.android;

/**
 * Stand-in for Flutter's launch settings (the engine is not served).
 */
public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }
}

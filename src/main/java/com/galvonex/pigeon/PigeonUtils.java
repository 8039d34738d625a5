/*
 * Binds Java interfaces to Flutter MethodChannels. Each setUp installs a handler on a channel
 * named after its interface and switches on the method name. It then calls the matching interface
 * method and answers with its return value, or with null for void methods. NativeConfig travels as
 * the map built by toMap. An unknown method name is answered with notImplemented.
 */
package com.galvonex.pigeon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The native APIs the Flutter pages call: each API is served on its own method channel, one method
 * per API call.
 */
public class PigeonUtils {

    /** The values a Flutter page starts with. */
    public static class NativeConfig {
        /**
         * Any of the four may be null; toMap still puts every key, with a null value, so the page
         * always receives the same four keys.
         */
        private String locale;
        private Long themeColor;
        private String routeName;
        private String version;

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public Long getThemeColor() {
            return themeColor;
        }

        public void setThemeColor(Long themeColor) {
            this.themeColor = themeColor;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /** The fields by name: the channel's standard codec carries maps, not objects. */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("locale", locale);
            map.put("themeColor", themeColor);
            map.put("routeName", routeName);
            map.put("version", version);
            return map;
        }
    }

    public interface NativeApi {
        NativeConfig getNativeConfig();

        void setDismiss(Boolean dismiss);

        /** Serves api on the messenger's "NativeApi" channel; a null api takes it off. */
        static void setUp(BinaryMessenger binaryMessenger, NativeApi api) {
            // The handler is registered on the messenger under the channel name, so a later setUp
            // for the same name replaces the earlier handler.
            MethodChannel channel = new MethodChannel(binaryMessenger, "NativeApi");
            channel.setMethodCallHandler(api == null ? null : (call, result) -> {
                switch (call.method) {
                    case "getNativeConfig":
                        // The api has to return a config: toMap is called on the result directly,
                        // and the map, not the object, is what the codec sends.
                        result.success(api.getNativeConfig().toMap());
                        break;
                    case "setDismiss":
                        // call.arguments() casts the raw argument to the parameter type, so the
                        // page sends a bool or null here.
                        api.setDismiss(call.arguments());
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                }
            });
        }
    }

    public interface AboutPageApi {
        Boolean needHighSet();

        void goHighSet();

        Boolean needVendor();

        List<Long> content();

        void setFunction(Long function);

        /** Serves api on the messenger's "AboutPageApi" channel; a null api takes it off. */
        static void setUp(BinaryMessenger binaryMessenger, AboutPageApi api) {
            MethodChannel channel = new MethodChannel(binaryMessenger, "AboutPageApi");
            channel.setMethodCallHandler(api == null ? null : (call, result) -> {
                switch (call.method) {
                    case "needHighSet":
                        result.success(api.needHighSet());
                        break;
                    case "goHighSet":
                        api.goHighSet();
                        result.success(null);
                        break;
                    case "needVendor":
                        result.success(api.needVendor());
                        break;
                    case "content":
                        result.success(api.content());
                        break;
                    case "setFunction":
                        // The standard codec delivers a Dart int as Integer when it fits in 32
                        // bits and as Long otherwise, so the argument is read as Number and
                        // widened. For example, 7 arrives as Integer 7 and reaches setFunction as
                        // 7L.
                        Number function = call.arguments();
                        api.setFunction(function == null ? null : function.longValue());
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                }
            });
        }
    }
}

package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's messenger (the engine is not served). Messages are plain objects here,
 * not encoded bytes.
 */
public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}

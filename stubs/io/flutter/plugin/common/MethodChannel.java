package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's method channel (the engine is not served): calls go through the
 * messenger as MethodCall objects and come back as a success value, an error or "not implemented".
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // Unlike Flutter, which encodes calls and replies to bytes with a method codec and turns
        // an exception thrown by the handler into an error reply, this stub passes MethodCall
        // objects and plain Object[] replies and does not catch exceptions.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(new Object[]{"success", result});
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Object[]{"error", errorCode, errorMessage, errorDetails});
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                }));
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), reply -> {
            if (callback == null) return;
            Object[] r = (Object[]) reply;
            if (r == null) {
                callback.notImplemented();
            } else if ("success".equals(r[0])) {
                callback.success(r[1]);
            } else {
                callback.error((String) r[1], (String) r[2], r[3]);
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}

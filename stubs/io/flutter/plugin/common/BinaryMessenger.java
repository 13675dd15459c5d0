// Stand-in for Flutter's BinaryMessenger (Flutter's engine is not served here): in this stand-in the
// messenger carries method calls by channel name; the engine side (a test or the example) holds the
// handlers that plugins register and sends them calls.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the platform side to Dart; the stand-in's engine answers through callback. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Answers a message. */
    interface BinaryReply {
        void reply(java.nio.ByteBuffer reply);
    }
}

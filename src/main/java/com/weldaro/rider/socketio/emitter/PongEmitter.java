package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * "pong" event of the rider socket: logged.
 */
public class PongEmitter implements Emitter.Listener {
    private static final String TAG = "PongEmitter";

    private final Socket socket;

    public PongEmitter(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        Log.d(TAG, "pong " + (args != null && args.length > 0 ? args[0] : ""));
    }
}

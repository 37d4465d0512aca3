package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * "ping" event of the rider socket: logged.
 */
public class PingEmitter implements Emitter.Listener {
    private static final String TAG = "PingEmitter";

    private final Socket socket;

    public PingEmitter(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        Log.d(TAG, "ping " + (args != null && args.length > 0 ? args[0] : ""));
    }
}

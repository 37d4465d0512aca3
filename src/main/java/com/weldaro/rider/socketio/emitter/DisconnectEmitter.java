package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * "disconnected" event of the rider socket: logged.
 */
public class DisconnectEmitter implements Emitter.Listener {
    private static final String TAG = "DisconnectEmitter";

    private final Socket socket;

    public DisconnectEmitter(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        Log.d(TAG, "disconnected " + (args != null && args.length > 0 ? args[0] : ""));
    }
}

package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * "connected" event of the rider socket: logged.
 */
public class ConnectEmitter implements Emitter.Listener {
    private static final String TAG = "ConnectEmitter";

    private final Socket socket;

    public ConnectEmitter(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        Log.d(TAG, "connected " + (args != null && args.length > 0 ? args[0] : ""));
    }
}

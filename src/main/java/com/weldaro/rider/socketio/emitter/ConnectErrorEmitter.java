package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * "connect error" event of the rider socket: logged.
 */
public class ConnectErrorEmitter implements Emitter.Listener {
    private static final String TAG = "ConnectErrorEmitter";

    private final Socket socket;

    public ConnectErrorEmitter(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        Log.d(TAG, "connect error " + (args != null && args.length > 0 ? args[0] : ""));
    }
}

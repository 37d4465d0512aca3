package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import com.weldaro.rider.socketio.IoClient;

import io.socket.emitter.Emitter;

/**
 * "error" event: the client closes its socket so that the next listen() builds a fresh one.
 */
public class ErrorEmitter implements Emitter.Listener {
    private static final String TAG = "ErrorEmitter";

    private final IoClient client;

    public ErrorEmitter(IoClient client) {
        this.client = client;
    }

    @Override
    public void call(Object... args) {
        Log.e(TAG, "socket error " + (args != null && args.length > 0 ? args[0] : ""));
        client.stop();
    }
}

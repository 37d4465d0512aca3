package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import io.socket.emitter.Emitter;

/**
 * "reconnect" event: logged; the socket itself resumes the session.
 */
public class ReconnectEmitter implements Emitter.Listener {
    private static final String TAG = "ReconnectEmitter";

    @Override
    public void call(Object... args) {
        Log.d(TAG, "reconnected " + (args != null && args.length > 0 ? args[0] : ""));
    }
}

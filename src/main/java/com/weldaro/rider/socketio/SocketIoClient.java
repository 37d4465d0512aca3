/*
 * Holds one process-wide Socket.IO connection to the rider server. listen chooses between start
 * and stop from the app status and login state. start and stop both queue their work on one
 * single-thread executor, so connects and disconnects run one at a time in call order, and only
 * that thread touches the socket field. connectSocket builds the URL from settings and the city
 * id, registers one emitter object per event name and connects, leaving reconnection to the
 * library.
 */
package com.weldaro.rider.socketio;

import android.text.TextUtils;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.SettingDataManager;
import com.weldaro.rider.socketio.emitter.BroadcastEmitter;
import com.weldaro.rider.socketio.emitter.ConnectEmitter;
import com.weldaro.rider.socketio.emitter.ConnectErrorEmitter;
import com.weldaro.rider.socketio.emitter.DisconnectEmitter;
import com.weldaro.rider.socketio.emitter.ErrorEmitter;
import com.weldaro.rider.socketio.emitter.MessageEmitter;
import com.weldaro.rider.socketio.emitter.PingEmitter;
import com.weldaro.rider.socketio.emitter.PongEmitter;
import com.weldaro.rider.socketio.emitter.ReconnectEmitter;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class SocketIoClient implements IoClient {

    public @interface EventType {
    }

    // ** EVENT *****************************************************************************************
    public static final String EVENT_CONNECT = "connect";//连接成功
    public static final String EVENT_CONNECTING = "connecting";
    public static final String EVENT_DISCONNECT = "disconnect";//断开连接
    public static final String EVENT_ERROR = "error";//错误发生
    public static final String EVENT_MESSAGE = "message";//接收到消息
    public static final String EVENT_CONNECT_ERROR = "connect_error";//连接错误
    public static final String EVENT_CONNECT_TIMEOUT = "connect_timeout";//连接超时
    public static final String EVENT_RECONNECT = "reconnect";
    public static final String EVENT_RECONNECT_ERROR = "reconnect_error";//重连错误
    public static final String EVENT_RECONNECT_FAILED = "reconnect_failed";//重连失败
    public static final String EVENT_RECONNECT_ATTEMPT = "reconnect_attempt";//重连尝试
    public static final String EVENT_RECONNECTING = "reconnecting";//正在重连
    public static final String EVENT_PING = "ping";
    public static final String EVENT_PONG = "pong";
    public static final String EVENT_BROADCAST = "broadcast";//广播信息
    public static final String EVENT_LOCATION = "location";//骑手位置变化
    public static final String EVENT_TRANSPORT = "transport";

    private static final String TAG = "SocketIoClient";
    private static final SocketIoClient INSTANCE = new SocketIoClient();
    /**
     * Static and overwritten whenever settings hold a server URL, so later connects keep the last
     * URL set even if settings are cleared.
     */
    private static String baseUrl = "https://rider-ws.example/rider/";

    private Socket socket;
    /**
     * One thread for every socket change; it is never shut down, since the instance lives as long
     * as the class.
     */
    private ExecutorService executor;

    private SocketIoClient() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static SocketIoClient getInstance() {
        return INSTANCE;
    }

    @Override
    public void listen() {
        // appStatus 2 or a logged-out rider closes the socket; any other state opens one, and
        // start does nothing if a socket already exists.
        if(DwdRiderApplication.appStatus == 2 || !DwdRiderApplication.getInstance().isLoggedIn()) {
            stop();
        } else {
            start();
        }
    }

    @Override
    public void start() {
        // A socket that is already set means connecting or connected, so nothing new is opened.
        // The check runs on the connection thread, after any earlier queued work.
        executor.execute(() -> {
            if (socket != null) {
                return;
            }
            connectSocket();
        });
    }

    private void connectSocket() {
        // The settings city id is used only alongside a settings URL; if it is empty the
        // application's city id is appended instead. A baseUrl ending in "/rider/" with city "10"
        // gives a URL ending in "/rider/10".
        String cityId = "";
        try {
            OkHttpClient client = SecurityOkHttpClient.get();
            String[] protocols = new String[]{"websocket"};
            IO.Options opts = new IO.Options();
            // forceNew makes the library open a new manager rather than reuse a cached one for the
            // same URL; reconnection lets it retry on its own after drops.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.callFactory = client;
            // Only the websocket transport is allowed. Both HTTP calls and the websocket use the
            // OkHttp client, so each request carries the interceptor's headers.
            opts.transports = protocols;
            opts.webSocketFactory = client;

            if (!TextUtils.isEmpty(SettingDataManager.getInstance().getWebsocketServerUrl())) {
                baseUrl = SettingDataManager.getInstance().getWebsocketServerUrl();
                cityId = SettingDataManager.getInstance().getCityId();
            }
            socket = IO.socket(TextUtils.isEmpty(cityId) ? baseUrl + DwdRiderApplication.getInstance().getCityId() : baseUrl + cityId, opts);
            socket.on(EVENT_CONNECT, new ConnectEmitter(socket))
                    .on(EVENT_BROADCAST, new BroadcastEmitter(socket))
                    .on(EVENT_MESSAGE, new MessageEmitter(socket))
                    .on(EVENT_DISCONNECT, new DisconnectEmitter(socket))
                    .on(EVENT_CONNECT_ERROR, new ConnectErrorEmitter(socket))
                    .on(EVENT_ERROR, new ErrorEmitter(INSTANCE))
                    .on(EVENT_PING, new PingEmitter(socket))
                    .on(EVENT_PONG, new PongEmitter(socket))
                    .on(EVENT_RECONNECT, new ReconnectEmitter());
            // connect returns without waiting; the outcome arrives through the registered
            // emitters.
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared on failure so a later start tries again instead of finding a half-built
            // socket.
            socket = null;
        }
    }

    @Override
    public void stop() {
        // Queued behind any pending start, so a stop issued after a start disconnects the socket
        // that start opened.
        executor.execute(() -> {
            if (socket != null) {
                socket.disconnect();
                // Nulling the field lets the next start open a fresh connection.
                socket = null;
            }
        });
    }
}

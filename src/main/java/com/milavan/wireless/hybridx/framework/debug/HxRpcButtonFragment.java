/*
 * Debug button that links the phone to a remote tool over a WebSocket and runs that tool's RPC
 * requests through the hybrid bridge. A click opens HxDebugScanActivity, and a scanned text
 * starting with ws becomes the socket address. Each incoming request becomes an HxRpcContext and
 * is handed to CNHBridEngineer.process; the context writes its response back to the same socket.
 * Contexts are kept in a weak set so activity results can be forwarded to them. While a socket is
 * open, events from HxEventService under "HxGlobalEventName" are pushed to it.
 */
package com.milavan.wireless.hybridx.framework.debug;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.pigeon.OnMessageListener;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventService;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;
import com.milavan.wireless.hybridx.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

public class HxRpcButtonFragment extends Fragment {
    /**
     * Request code for the scan activity; onActivityResult only connects when the result carries
     * this code.
     */
    public static final int REQUEST_SCAN = 10086;

    private final OkHttpClient okHttpClient;
    /**
     * Volatile because the socket callbacks and the event listener read it off the main thread,
     * while the main thread replaces or clears it.
     */
    private volatile WebSocket webSocket;
    private final Set<HxRpcContext> contexts;
    private final OnMessageListener onMessageListener;

    public HxRpcButtonFragment() {
        super();

        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(AppUtil.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        okHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // Weak keys mean that membership in this set does not keep a context alive. The
        // synchronized wrapper is needed because contexts are added from the socket callback
        // thread and read on the main thread.
        contexts = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

        onMessageListener = message -> {
            try {
                // Read once into a local so that a concurrent clear in onDestroy cannot turn it
                // null between the check and the send.
                WebSocket webSocket = this.webSocket;
                if(webSocket != null) {
                    JSONObject params = new JSONObject();
                    {
                        JSONObject event = new JSONObject();
                        event.put("eventName", message.name);
                        event.put("eventData", message.data);

                        // The event goes out as {type: receiveEvent, from: phone, data:
                        // {eventName, eventData}}.
                        params.put("type", "receiveEvent");
                        params.put("data", event);
                        params.put("from", "phone");
                    }

                    webSocket.send(params.toJSONString());
                }
            } catch (Exception e) {
                // A failure while forwarding an event is printed and dropped, so it never reaches
                // the event source.
                e.printStackTrace();
            }
        };

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with offEvent in onDestroy, which uses the same listener instance.
        new HxEventService().onEvent("HxGlobalEventName", onMessageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        new HxEventService().offEvent("HxGlobalEventName", onMessageListener);

        // The field is cleared before cancelling so the event listener stops sending. The cancel
        // itself runs on a worker thread instead of the main thread.
        final WebSocket current = webSocket;
        webSocket = null;
        if (current != null) {
            ThreadUtil.runOnWorkThread(current::cancel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is a single button created in code, so no layout is inflated.
        return new AppCompatButton(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatButton button = (AppCompatButton) view;
        button.setText("HybridX RPC Bridge");
        button.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), HxDebugScanActivity.class), REQUEST_SCAN));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        {
            // Copied to a list first, because iterating a synchronized set directly would need a
            // lock and the socket thread may add contexts meanwhile. Every context gets the result
            // whatever the request code, and one that throws does not stop the rest.
            ArrayList<HxRpcContext> requestCodeContexts = new ArrayList<>(HxRpcButtonFragment.this.contexts);
            for (HxRpcContext item : requestCodeContexts) {
                if (item != null) {
                    try {
                        item.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Only a successful scan started by this fragment opens a new connection.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_SCAN) {
            if (webSocket != null) {
                // The method reference binds the socket held right now, so the old connection is
                // the one cancelled even though the field is replaced below.
                ThreadUtil.runOnWorkThread(webSocket::cancel);
            }

            final String content = data.getStringExtra(HxDebugScanActivity.RESULT);
            // Text starting with ws, such as a ws or wss URL, is accepted. Anything else, such as
            // an http URL, opens no connection, although the old one was already cancelled above.
            if (!TextUtils.isEmpty(content) && content.startsWith("ws")) {
                Request request = new Request.Builder().url(content).build();
                webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        try {
                            JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(text);
                            // Only requests from the ide side are handled; the expected shape is
                            // {from: ide, type: request, id, data: {domain, method, data, opts}}.
                            if ("ide".equals(jsonObject.getString("from")) && "request".equals(jsonObject.getString("type"))) {
                                JSONObject probeData = jsonObject.getJSONObject("data");
                                String probeId = jsonObject.getString("id");

                                if (probeData != null) {
                                    final String domain = probeData.getString("domain");
                                    final String method = probeData.getString("method");
                                    // This data is the request payload string and shadows the
                                    // Intent of the enclosing method.
                                    final String data = probeData.getString("data");
                                    final String option = probeData.getString("opts");

                                    // opts may be missing, but a request lacking domain, method,
                                    // data or id is dropped without any reply.
                                    if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(method) || TextUtils.isEmpty(data) || TextUtils.isEmpty(probeId)) {
                                        return;
                                    }

                                    {
                                        // Toasts are posted to the main thread because socket
                                        // callbacks run elsewhere.
                                        ThreadUtil.runOnMainThread(() -> ToastUtil.toast("invoke " + domain + "." + method));
                                    }

                                    final HxRpcContext context = new HxRpcContext(probeId, webSocket, HxRpcButtonFragment.this.getActivity(), domain, method, data, option);
                                    // Added before processing so that an activity result arriving
                                    // while the call is pending still reaches this context.
                                    HxRpcButtonFragment.this.contexts.add(context);

                                    CNHBridEngineer.process(context);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Announces the phone to the remote side as soon as the connection opens.
                        JSONObject probeData = new JSONObject();
                        probeData.put("type", "register");
                        probeData.put("from", "phone");
                        webSocket.send(probeData.toJSONString());

                        {
                            ThreadUtil.runOnMainThread(() -> ToastUtil.toast("connect " + content));
                        }
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        {
                            ThreadUtil.runOnMainThread(() -> ToastUtil.toast("close " + content));
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // A failure only logs and shows a toast; nothing reconnects, so a new scan
                        // is needed.
                        t.printStackTrace();

                        {
                            ThreadUtil.runOnMainThread(() -> ToastUtil.toast(t.getMessage()));
                        }
                    }
                });
            }
        }
    }
}

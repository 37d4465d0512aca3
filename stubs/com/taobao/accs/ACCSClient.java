// Stand-in for the ACCS push channel (com.taobao.accs.ACCSClient): no push server here. Clients are kept by tag; services (TaoBaseService
// subclasses) are kept by serviceId, from the app receiver's table or registerService. deliverData hands data
// (a test's or the start runner's) to the service registered for the id, as the channel would; sent requests are kept.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.TaoBaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new ConcurrentHashMap<String, ACCSClient>();
    private static final Map<String, String> services = new ConcurrentHashMap<String, String>();
    private static final Map<String, TaoBaseService> running = new HashMap<String, TaoBaseService>();
    private static volatile int environment;
    private static volatile Context appContext;
    private static volatile ACCSClient defaultClient;

    private final AccsClientConfig config;
    private IAppReceiver appReceiver;
    private ILoginInfo loginInfo;
    private String channel;
    private String boundUser;
    private final List<ACCSManager.AccsRequest> sent = Collections.synchronizedList(new ArrayList<ACCSManager.AccsRequest>());

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
        if (context != null) appContext = context.getApplicationContext();
    }

    public static int getEnvironment() {
        return environment;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) throw new AccsException("config null");
        if (context != null) appContext = context.getApplicationContext();
        ACCSClient client = clients.get(config.getTag());
        if (client == null) {
            client = new ACCSClient(config);
            clients.put(config.getTag(), client);
        }
        if (defaultClient == null) defaultClient = client;
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = tag == null ? null : clients.get(tag);
        if (client == null) throw new AccsException("no client for tag " + tag);
        return client;
    }

    public static ACCSClient getAccsClient() throws AccsException {
        ACCSClient client = defaultClient;
        if (client == null) throw new AccsException("accs not initialized");
        return client;
    }

    public static synchronized ACCSClient getAccsClient(Context context, AppkeyInfo appkeyInfo, int env) {
        String appKey = appkeyInfo == null ? null : appkeyInfo.get(env);
        String tag = appKey == null ? "default" : appKey;
        ACCSClient client = clients.get(tag);
        if (client == null) {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder().setAppKey(tag).setTag(tag).setConfigEnv(env);
            try {
                client = new ACCSClient(builder.build());
            } catch (AccsException e) {
                throw new IllegalStateException(e);
            }
            clients.put(tag, client);
        }
        if (context != null) appContext = context.getApplicationContext();
        return client;
    }

    public static void registerService(String serviceId, String serviceClassName) {
        if (serviceId != null && serviceClassName != null && serviceClassName.length() > 0) {
            services.put(serviceId, serviceClassName);
        }
    }

    public static String getServiceClass(String serviceId) {
        return services.get(serviceId);
    }

    public AccsClientConfig getConfig() {
        return config;
    }

    public void bindApp(String channel, IAppReceiver receiver) {
        this.channel = channel;
        this.appReceiver = receiver;
        if (receiver != null) {
            Map<String, String> all = receiver.getAllServices();
            if (all != null) {
                for (Map.Entry<String, String> e : all.entrySet()) registerService(e.getKey(), e.getValue());
            }
            // Calls onBindApp with 200 at once, inside bindApp, where the SDK answers only after
            // its server does; nothing here can make the bind fail.
            receiver.onBindApp(200);
        }
    }

    public void bindUser(String userId) {
        this.boundUser = userId;
        if (appReceiver != null) appReceiver.onBindUser(userId, 200);
    }

    public void unbindUser() {
        this.boundUser = null;
        if (appReceiver != null) appReceiver.onUnbindUser(200);
    }

    public String getBoundUser() {
        return boundUser;
    }

    public void setLoginInfo(ILoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public ILoginInfo getLoginInfo() {
        return loginInfo;
    }

    /** Keeps the request (no server to carry it); its dataId is returned. */
    public String sendData(Context context, ACCSManager.AccsRequest request) {
        if (request == null) return null;
        sent.add(request);
        return request.dataId;
    }

    public List<ACCSManager.AccsRequest> getSentRequests() {
        return new ArrayList<ACCSManager.AccsRequest>(sent);
    }

    /**
     * Hands data arriving for serviceId to the service registered for it (onData); without a service,
     * to the app receiver. Returns false when nothing took it.
     */
    public boolean deliverData(String serviceId, String userId, String dataId, byte[] data) {
        TaoBaseService service = serviceFor(serviceId);
        if (service != null) {
            service.onData(serviceId, userId, dataId, data, new TaoBaseService.ExtraInfo());
            return true;
        }
        if (appReceiver != null) {
            appReceiver.onData(userId, dataId, data);
            return true;
        }
        return false;
    }

    private TaoBaseService serviceFor(String serviceId) {
        String className = services.get(serviceId);
        if (className == null && appReceiver != null) className = appReceiver.getService(serviceId);
        if (className == null || className.length() == 0) return null;
        synchronized (running) {
            TaoBaseService service = running.get(className);
            if (service == null) {
                try {
                    // Services are built here by reflection through a no-argument constructor and
                    // kept one per class name, instead of being started by the platform as the
                    // SDK's Android services are; a class that fails to load or construct gives
                    // null, so deliverData falls back to the app receiver.
                    service = (TaoBaseService) Class.forName(className).newInstance();
                } catch (Exception e) {
                    return null;
                }
                service.attachForDelivery(appContext);
                running.put(className, service);
            }
            return service;
        }
    }
}

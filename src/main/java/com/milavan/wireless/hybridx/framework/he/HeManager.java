/*
 * Registers hybrid API classes and dispatches calls to them. registerHybridApi scans a class for
 * @HeMethod methods and maps "domain.method" keys to the class in a static table. HybridContext
 * uses findHybridApi to obtain a fresh instance for its call. process then finds the method by
 * name through reflection and invokes it with the context, on the main thread unless the
 * annotation says otherwise. A missing API or method, and any exception thrown by the call, are
 * all answered through onFailure with a standard error code, and each is reported as HX_API_FAIL.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;
import com.milavan.wireless.hybridx.framework.util.UTUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class HeManager {

    private static final String TAG = "HeManager-log";

    private static class InstanceHolder{
        static HeManager INSTANCE = new HeManager();
    }

    public static HeManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private HeManager(){}

    public static final String DEFAULT_DOMAIN = "standard";

    /**
     * The table is static and keyed by domain plus "." plus method name, so registering another
     * class under the same key replaces the earlier one; the LinkedHashMap keeps registration
     * order.
     */
    private static Map<String, Class<? extends IHybridApi>> mHybridApis = new LinkedHashMap<String, Class<? extends IHybridApi>>();

    private IHybridUT iHybridUT;

    public IHybridUT getiHybridUT() {
        return iHybridUT;
    }

    public void setiHybridUT(IHybridUT iHybridUT) {
        this.iHybridUT = iHybridUT;
    }

    /**
     * 注册HybridApi
     *
     * @param clz
     */
    public void registerHybridApi(Class<? extends IHybridApi> clz) {
        if (clz == null) {
            return;
        }

        try {
            String domain = DEFAULT_DOMAIN;
            // getMethods returns public methods, including inherited ones, so only public
            // @HeMethod methods become callable keys.
            Method[] methods = clz.getMethods();

            if (methods != null && methods.length > 0) {
                // A class without @HeDomain registers under "standard", the same default
                // HybridContext uses for a blank domain.
                if (clz.isAnnotationPresent(HeDomain.class)) {
                    HeDomain anno = clz.getAnnotation(HeDomain.class);
                    domain = anno.name();
                }

                for (Method method : methods) {

                    if (method.isAnnotationPresent(HeMethod.class)) {
                        String methodName = method.getName();
                        String key = getHybridApiKey(domain, methodName);

                        LogUtil.log("He","registerHybridApi (domain,method,class) = " + domain + "," + methodName + "," + clz);

                        // For HxUserApi this stores keys such as "user.getUser" and "user.logout",
                        // each pointing at the class, not at an instance.
                        mHybridApis.put(key, clz);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 是否有注册HybridApi
     *
     * @param domain
     * @param method
     * @return
     */
    public boolean hasHybridApi(String domain, String method) {
        String key = getHybridApiKey(domain, method);
        Class<? extends IHybridApi> clz = mHybridApis.get(key);
        return clz != null;
    }

    /**
     * find HybridApi by domain and method
     *
     * @param domain
     * @param method
     * @return
     */
    public IHybridApi findHybridApi(String domain, String method) {
        IHybridApi hybridApi = null;
        String key = getHybridApiKey(domain, method);
        Class<? extends IHybridApi> clz = mHybridApis.get(key);

        if (clz != null) {
            try {
                // A new instance is created through the public no-argument constructor on every
                // lookup, so API objects carry no state between calls; an instantiation failure
                // yields null.
                hybridApi = clz.newInstance();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return hybridApi;
    }

    /**
     * 处理HybridApi调用
     *
     * @param hybridContext
     */
    public void process(final IHybridContext hybridContext) {
        if (hybridContext == null) {
            return;
        }
        // Stores the time in epoch milliseconds on the context before any checks, so failed calls
        // are timestamped as well.
        hybridContext.setStartTime(new Date().getTime());

        String methodName = hybridContext.getMethod();
        final IHybridApi hybridApi = hybridContext.getHybridApi();

        // The API instance is resolved when the context is built, so a null here means the key was
        // not registered at that time.
        if (hybridApi == null) {
            hybridContext.onFailure(
                    HxResultUtil.formatFailure(
                            HxResultUtil.Error.API_NOT_EXIST.errorCode,
                            HxResultUtil.Error.API_NOT_EXIST.errorMsg,
                            null));
            UTUtil.hybridUT("HX_API_FAIL", HxResultUtil.Error.API_NOT_EXIST.errorCode,
                    HxResultUtil.Error.API_NOT_EXIST.errorMsg, hybridContext);
            return;
        }

        final Method method = getHybridApiMethod(hybridApi, methodName);
        if (method == null) {
            hybridContext.onFailure(
                    HxResultUtil.formatFailure(
                            HxResultUtil.Error.API_NOT_EXIST.errorCode,
                            HxResultUtil.Error.API_NOT_EXIST.errorMsg,
                            null));
            UTUtil.hybridUT("HX_API_FAIL", HxResultUtil.Error.API_NOT_EXIST.errorCode,
                    HxResultUtil.Error.API_NOT_EXIST.errorMsg, hybridContext);
            return;
        }
        // Allows the reflective call even when the method's declaring class is not public.
        method.setAccessible(true);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(hybridApi, hybridContext);
                } catch (Throwable ex) {
                    String errorCode = HxResultUtil.Error.API_CALL_ERROR.errorCode;
                    // Reflection wraps the API's own exception in InvocationTargetException, so
                    // the cause is unwrapped to report the real error.
                    Throwable cause = (ex instanceof InvocationTargetException && ex.getCause() != null) ? ex.getCause() : ex;
                    String errorMsg = cause.getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = HxResultUtil.Error.API_CALL_ERROR.errorMsg;
                    }
                    // A NullPointerException with no message becomes "NullPointerException | "
                    // followed by the API_CALL_ERROR default text, sent with code hx0001.
                    errorMsg = cause.getClass().getSimpleName()+" | "+errorMsg;
                    Log.v(TAG, errorMsg);
                    hybridContext.onFailure(HxResultUtil.formatFailure(errorCode, errorMsg, null));
                    UTUtil.hybridUT("HX_API_FAIL", errorCode, errorMsg,hybridContext);
                }
            }
        };
        // Defaults to the main thread, which also covers a resolved method that has no @HeMethod
        // annotation.
        boolean uithread=true;
        try {
            HeMethod hybridMethod = method.getAnnotation(HeMethod.class);
            if(hybridMethod!=null) {
                uithread = hybridMethod.uiThread();
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // When posted to the main thread, process returns before the API method runs. Otherwise
        // the method runs synchronously on the calling thread, including when uiThread is false.
        if (uithread && !ThreadUtil.isMainThread()) {
            ThreadUtil.runOnMainThread(runnable);
        } else {
            runnable.run();
        }
    }

    private Method getHybridApiMethod(IHybridApi hybridApi, String method) {
        Method m = null;

        try {
            // The lookup is by name and exact parameter type: first IHybridContext, then the
            // HybridContext class, and it returns null when neither public signature exists.
            m = hybridApi.getClass().getMethod(method, IHybridContext.class);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (m == null) {
            try {
                m = hybridApi.getClass().getMethod(method, HybridContext.class);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return m;
    }

    private String getHybridApiKey(String domain, String method) {
        return domain + "." + method;
    }
}

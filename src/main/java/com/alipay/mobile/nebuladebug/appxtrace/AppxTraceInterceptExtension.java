/*
 * Rewrites the worker script of one target mini app so that it carries trace hooks, and undoes the
 * rewrite when that app is destroyed. onAppStart decides on each start whether injection is on, by
 * reading a debug flag and a target app id, either directly in the main process or over IPC in
 * other processes. intercept checks each loaded resource and passes matching ones to inject, which
 * splices hook and index code into the bytes and tags the resource with a header. The rewritten
 * resource and its earlier bytes are kept in fields so that onAppDestroy can put them back.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.nio.ByteBuffer;

public class AppxTraceInterceptExtension implements AppDestroyPoint, AppLoadPoint, AppStartPoint, ResourceInterceptPoint {
    private static final String TAG = AppxTraceInterceptExtension.class.getSimpleName();
    /**
     * Raw debug flag set in onAppStart; intercept uses mFinalOpenInject instead, which also needs
     * the app id to match.
     */
    private boolean mOpenInject;
    private boolean mFinalOpenInject;
    private String mAppId;
    private String mTargetAppId;
    /**
     * Holds only the most recently injected resource and its earlier bytes, so a second injection
     * before destroy replaces them.
     */
    private Resource injectedRes;
    private byte[] originBytes;
    @Override
    public void onAppDestroy(App app) {
        H5Log.d(TAG, "onAppDestroy");
        // Restoring the bytes and dropping the marker header lets a later start of the app inject
        // again, since inject skips resources that carry the header.
        if (injectedRes != null) {
            // revert injectedRes to raw
            H5Log.d(TAG, "revert injectedRes to raw");
            H5Log.d(TAG, "before revert:" + JSON.toJSONString(injectedRes.getHeaders()) + "injectedObj hashcode:"+injectedRes.hashCode());

            injectedRes.setBytes(originBytes);
            injectedRes.getHeaders().remove("injectAppxTrace");
            H5Log.d(TAG, "after revert:" + JSON.toJSONString(injectedRes.getHeaders()) + " injectedObj hashcode:"+injectedRes.hashCode());
            injectedRes = null;
        }
    }

    @Override
    public void loadApp(String appId, Bundle startParams, Bundle sceneParams, LoadResultCallback callback) {
        H5Log.d(TAG, "loadApp");
    }

    @Override
    public void onAppStart(App app) {
        H5Log.d(TAG, "onAppStart");
        mAppId = app.getAppId();

        if (H5Utils.isMainProcess()) {
            mOpenInject = H5DevConfig.getBooleanConfig("tracedebug_inject_appxtrace", false);
            mTargetAppId = H5DevConfig.getStringConfig("tracedebug_appid", null);
        } else {
            // Other processes fetch the config through the IPC proxy; if the service or proxy is
            // missing or the call throws, the flag and target keep their previous values.
            H5EventHandlerService eventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (eventHandlerService != null) {
                try {
                    H5IpcServer mH5IpcServer = eventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (mH5IpcServer != null) {
                        mOpenInject = mH5IpcServer.getBooleanConfig("tracedebug_inject_appxtrace", false);
                        mTargetAppId = mH5IpcServer.getStringConfig("tracedebug_appid", null);
                    }
                } catch (Throwable t) {
                    H5Log.e(TAG, t);
                }
            }
        }
        // Injection needs both the flag and an app id equal to the target; e.g. flag true with
        // target "A" and app "B" gives false.
        mFinalOpenInject = mOpenInject && StringUtils.equals(mAppId, mTargetAppId);
        H5Log.d(TAG, "mAppId:" + mAppId + ", mTargetAppId:" + mTargetAppId + ", mOpenInject:" + mOpenInject + ", mFinalOpenInject:" + mFinalOpenInject);
    }

    @Override
    public void onInitialized() {
        H5Log.d(TAG, "onInitialized");
    }

    @Override
    public void onFinalized() {
        H5Log.d(TAG, "onFinalized");
    }

    @Override
    public Resource intercept(Resource resource) {
        H5Log.d(TAG, "load:"+resource.getUrl());
        if (mFinalOpenInject && resource.getUrl().endsWith("af-appx.worker.min.js")) {
            H5Log.d(TAG, "load:"+resource.getUrl());
            // inject can return null, and that null is then returned in place of the resource.
            resource = inject(resource);
        }
        return resource;
    }

    private Resource inject(Resource resource) {
        H5Log.d(TAG, "begin inject appxtrace on: "+resource.toString() + "injectedObj hashcode:"+resource.hashCode());
        // Worker resources get the hook inserted after a marker found in their bytes; any other
        // matching URL gets the hook prepended.
        boolean isWorker = resource.getUrl().startsWith("https://appx/af-appx.worker.min.js");

        // The header marks a resource that was already rewritten, so a repeat load is not injected
        // twice.
        if (resource.getHeaders() == null || !resource.getHeaders().containsKey("injectAppxTrace")) {
            boolean isSuccess = true;
            injectedRes = resource;
            originBytes = resource.getBytes();
            ByteBuffer buff = ByteBuffer.wrap(resource.getBytes());
            // Sized for the original plus both inserted blocks, so either path fills the array
            // exactly.
            ByteBuffer newBuffer = ByteBuffer.allocate(originBytes.length + AppxTraceConstants.hook_worker_js.length + AppxTraceConstants.index_worker_js.length);
            if (isWorker) {
                //insert after to_search_prehook_start
                int position = -1;
                byte[] prehook_byte_array = AppxTraceConstants.to_search_prehook_start;
                // Byte-by-byte search: try a match at the current position, and on a miss rewind
                // to one past where that attempt started.
                while (buff.remaining() >= prehook_byte_array.length) {
                    int start = buff.position();
                    boolean match = true;
                    for (byte aPrehook_byte_array : prehook_byte_array) {
                        if (buff.get() != aPrehook_byte_array) {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        // Index just past the marker's last byte, where the hook is inserted.
                        position = buff.position();
                        break;
                    }
                    // retry from the next byte
                    buff.position(start + 1);
                }
                if (position != -1) {
                    // Worked case: 100 original bytes, marker ending at 40, hook of 10 and index
                    // of 5 bytes; bytes 0-39 are copied, the hook fills 40-49, the other 60 bytes
                    // go to 50-109 and the index to 110-114, for 115 in all.
                    buff.clear(); //position 0, limit-capacity
                    buff.get(newBuffer.array(), 0, position);
                    newBuffer.position(position);
                    newBuffer.put(AppxTraceConstants.hook_worker_js);
                    buff.get(newBuffer.array(), position + AppxTraceConstants.hook_worker_js.length, buff.limit() - buff.position());
                    newBuffer.position(buff.limit() + AppxTraceConstants.hook_worker_js.length);
                    newBuffer.put(AppxTraceConstants.index_worker_js);
                } else {
                    isSuccess = false;
                }
            } else {
                //insert at 0
                newBuffer.put(AppxTraceConstants.hook_worker_js);
                newBuffer.put(originBytes);
                newBuffer.put(AppxTraceConstants.index_worker_js);
            }
            if (isSuccess) {
                // The resource object itself is changed, so the header and new bytes persist until
                // onAppDestroy reverts them.
                resource.setBytes(newBuffer.array());
                resource.addHeader("injectAppxTrace", "yes");
                H5Log.d(TAG, "success to inject appxtrace: " + resource.getUrl() + ", content:" + new String(newBuffer.array()));
                return resource;
            }
            H5Log.d(TAG, "failed to inject appxtrace!!!");
        }
        H5Log.d(TAG, "appxtrace already injected on: " + resource.getUrl() + ", content:" + new String(resource.getBytes()));
        // Reached both when the header is already present and when the marker search finds
        // nothing.
        return null;
    }
}

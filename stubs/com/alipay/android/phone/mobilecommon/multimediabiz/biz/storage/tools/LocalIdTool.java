// Stand-in for the multimedia library's LocalIdTool (com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools): gives a local file path an opaque id and turns the id (bare or as the last segment of a ".../<id>.<type>" resource URL) back into the path, within this process.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LocalIdTool {
    private static final LocalIdTool INSTANCE = new LocalIdTool();

    private final Map<String, String> idToPath = new ConcurrentHashMap<>();
    private final Map<String, String> pathToId = new ConcurrentHashMap<>();

    public static LocalIdTool get() {
        return INSTANCE;
    }

    public synchronized String encodeToLocalId(String path) {
        String id = pathToId.get(path);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            pathToId.put(path, id);
            idToPath.put(id, path);
        }
        return id;
    }

    public String decodeToPath(String localId) {
        String id = bareId(localId);
        return id == null ? null : idToPath.get(id);
    }

    public boolean isLocalIdRes(String value) {
        String id = bareId(value);
        return id != null && idToPath.containsKey(id);
    }

    private static String bareId(String value) {
        if (value == null) {
            return null;
        }
        String id = value;
        int slash = id.lastIndexOf('/');
        if (slash >= 0) {
            id = id.substring(slash + 1);
        }
        int dot = id.indexOf('.');
        return dot >= 0 ? id.substring(0, dot) : id;
    }
}

/*
 * Exposes file operations to hybrid pages under the "file" domain. Every @HeMethod has the same
 * shape: it reads "path" from the request parameters, rejects a missing or empty path with code
 * 1001, hands the path to the HxFileSdk singleton, and turns the result into a JSON reply through
 * _success on the same IHybridContext. An HeApiException from the SDK goes to
 * handleHeApiException, so the error reply is decided in CustomApi and not here. A new operation
 * can copy this pattern: validate, delegate, build the JSON, route errors.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.List;

@HeDomain(name = "file")
public class HxFileApi extends CustomApi {

    /**
     * 获取目录下的文件列表
     * params:{ path: string }
     * {
     * code: '1001', message: 'path is null'
     * }
     */
    @HeMethod
    public void list(IHybridContext objectIHybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));
        // The default of null means a missing "path" key and an empty string both reach
        // TextUtils.isEmpty as empty, so both are answered with 1001 and the SDK is never called.
        String path = jsonUtil.getParamString("path", null);

        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "1001", "path is null");
            return;
        }

        JsonUtil result = new JsonUtil();
        try {
            // Each FileInfo becomes its own JSONObject with the same six keys that info() returns,
            // so a caller can parse list entries and single lookups the same way; an empty
            // directory listing gives an empty array.
            List<FileInfo> infoList = HxFileSdk.getInstance().list(path);
            JSONArray array = new JSONArray();
            for (FileInfo info : infoList) {
                JSONObject object = new JSONObject();
                object.put("exist", info.exist);
                object.put("isDirectory", info.isDirectory);
                object.put("path", info.path);
                object.put("size", info.size);
                object.put("createTime", info.createTime);
                object.put("lastModifiedTime", info.lastModifiedTime);
                array.add(object);
            }
            // The array is put under the key "list"; a listing of two files therefore replies with
            // one "list" entry that holds two objects.
            result.addParamJsonArray("list", array);
            _success(objectIHybridContext, result.buildParamJSONObject());
        } catch (HeApiException e) {
            // The reply for an SDK exception comes from the inherited handler, so its code and
            // message are set outside this class.
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 文件信息
     * params:{ path: string }
     * {
     * code: '1001', message: 'path is null'
     * code: '1002', message: 'file is null'
     * }
     */
    @HeMethod
    public void info(IHybridContext objectIHybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));
        String path = jsonUtil.getParamString("path", null);

        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "1001", "path is null");
            return;
        }

        JsonUtil result = new JsonUtil();
        try {
            // The SDK returns null both when the service finds nothing and when checkService
            // returns false, so both cases end in the 1002 reply below.
            FileInfo info = HxFileSdk.getInstance().info(path);
            if (info == null) {
                _failure(objectIHybridContext, "1002", "file is null");
                return;
            }

            // Typed adders are used here instead of a JSONObject, but the keys match the list
            // entries; size and the two times are sent as longs in whatever units FileInfo holds.
            result.addParamBoolean("exist", info.exist);
            result.addParamBoolean("isDirectory", info.isDirectory);
            result.addParamString("path", info.path);
            result.addParamLong("size", info.size);
            result.addParamLong("createTime", info.createTime);
            result.addParamLong("lastModifiedTime", info.lastModifiedTime);
            _success(objectIHybridContext, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 删除文件或者目录
     * params:{ path: string }
     * description: {
     * code: '1001', message: 'path is null'
     * }
     */
    @HeMethod
    public void remove(IHybridContext objectIHybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));
        String path = jsonUtil.getParamString("path", null);

        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "1001", "path is null");
            return;
        }

        JsonUtil result = new JsonUtil();
        try {
            // A false result is still a success reply, with isDeleted false; the SDK also returns
            // false when checkService does not pass, so the caller cannot tell that case from a
            // failed delete.
            boolean isDeleted = HxFileSdk.getInstance().remove(path);
            result.addParamBoolean("isDeleted", isDeleted);
            _success(objectIHybridContext, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 判断文件（目录）是否存在
     * params:{ path: string }
     * error {
     * code: '1001', message: 'path is null'
     * }
     */
    @HeMethod
    public void isExist(IHybridContext objectIHybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));
        String path = jsonUtil.getParamString("path", null);

        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "1001", "path is null");
            return;
        }

        JsonUtil result = new JsonUtil();
        try {
            // Whether the path exists is decided by the file service; the reply carries only the
            // boolean under "isExist".
            boolean isExist = HxFileSdk.getInstance().isExist(path);
            result.addParamBoolean("isExist", isExist);
            _success(objectIHybridContext, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 创建目录
     * params:{ path: string }
     * error {
     * code: '1001', message: 'path is null'
     * }
     */
    @HeMethod
    public void mkdir(IHybridContext objectIHybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));
        String path = jsonUtil.getParamString("path", null);

        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "1001", "path is null");
            return;
        }

        JsonUtil result = new JsonUtil();
        try {
            // As with remove, false is sent as a successful reply with isCreated false rather than
            // as an error code.
            boolean isCreated = HxFileSdk.getInstance().mkdir(path);
            result.addParamBoolean("isCreated", isCreated);
            _success(objectIHybridContext, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 创建文件
     * params:{ path: string }
     * error {
     * code: '1001', message: 'path is null'
     * }
     */
    @HeMethod
    public void mkfile(IHybridContext objectIHybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));
        String path = jsonUtil.getParamString("path", null);

        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "1001", "path is null");
            return;
        }

        JsonUtil result = new JsonUtil();
        try {
            // Uses the same "isCreated" key as mkdir, so a caller reads both replies the same way.
            boolean isCreated = HxFileSdk.getInstance().mkfile(path);
            result.addParamBoolean("isCreated", isCreated);
            _success(objectIHybridContext, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }
}

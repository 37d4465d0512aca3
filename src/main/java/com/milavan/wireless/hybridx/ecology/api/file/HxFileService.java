/*
 * Sorts a path string into virtual, network, actual or unknown, and converts between virtual local
 * ids and real paths through FileUtil. getFileInfo and removeFile both call getFilePathType first.
 * A virtual path is decoded to its actual path before FileUtil uses it, and any other path is
 * passed on unchanged. getFileInfo fills in both path forms on the result, and it encodes a
 * non-virtual path with the file type "other".
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.LocalIdTool;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfoBean;
import com.milavan.wireless.hybridx.framework.util.FileUtil;

public class HxFileService implements IHxFileService {

    @Override
    public String getFilePathType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "unknown";
        }
        // The local-id check runs before the prefix checks, so a string LocalIdTool recognises
        // counts as virtual even if it starts with http or file.
        if (LocalIdTool.get().isLocalIdRes(filePath)) {
            return "virtual";
        } else if (filePath.toLowerCase().startsWith("http")) {
            return "network";
        } else if (filePath.toLowerCase().startsWith("file") || filePath.toLowerCase().startsWith("asset")) {
            return "actual";
        } else {
            return "unknown";
        }
    }

    @Override
    public String getActualPath(String virtualPath) {
        if (TextUtils.isEmpty(virtualPath)) {
            return null;
        }
        return FileUtil.decodeToPath(virtualPath);
    }

    @Override
    public String getVirtualPath(String actualPath, String fileType) {
        if (TextUtils.isEmpty(actualPath)) {
            return null;
        }
        return FileUtil.encodeToLocalId(actualPath, fileType);
    }

    @Override
    public FileInfoBean getFileInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileInfoBean fileInfoBean = null;

        // For a virtual input the given string is kept as the virtual path and its decoded form
        // becomes the actual path.
        if (getFilePathType(filePath).equals("virtual")) {
            String actualPath = getActualPath(filePath);
            fileInfoBean = FileUtil.getFileInfo(actualPath);
            if (fileInfoBean != null) {
                fileInfoBean.setActualPath(actualPath);
                fileInfoBean.setVirtualPath(filePath);
            }
        } else {
            fileInfoBean = FileUtil.getFileInfo(filePath);
            if (fileInfoBean != null) {
                fileInfoBean.setActualPath(filePath);
                // Network and unknown paths also land here and get a virtual path encoded with the
                // generic type "other".
                fileInfoBean.setVirtualPath(getVirtualPath(filePath, "other"));
            }
        }

        return fileInfoBean;
    }

    @Override
    public boolean removeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String fileType = getFilePathType(filePath);
        // Deletion always works on a real path, so a virtual id is decoded first.
        String fileActualPath = fileType.equals("virtual") ? getActualPath(filePath) : filePath;
        JSONObject result = FileUtil.removeFile(fileActualPath);
        // False when FileUtil returns null or its result has no isDelete key.
        return result != null && result.containsKey("isDelete") && result.getBoolean("isDelete");
    }
}

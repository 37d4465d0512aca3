/*
 * Implements IFileService by delegating each path operation to FileUtil static helpers; init does
 * nothing.
 */
package com.milavan.wireless.fileservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.file.IFileService;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.util.List;

public class FileService implements IFileService {

    @Override
    public void init(Context context) {

    }

    @Override
    public List<FileInfo> list(String path) {
        return FileUtil.getFileList(path);
    }

    @Override
    public FileInfo info(String path) {
        return FileUtil.getFileInfo(path);
    }

    @Override
    public boolean mkdir(String path) {
        return FileUtil.mkdirs(path);
    }

    @Override
    public boolean mkfile(String path) {
        return FileUtil.mkfile(path);
    }

    /**
     * Returns true whenever the path existed before the call, because the result of
     * FileUtil.delete is not read; a missing path gives false.
     */
    @Override
    public boolean remove(String path) {
        if (FileUtil.isExist(path)) {
            FileUtil.delete(path);
            return true;
        }
        return false;
    }

    @Override
    public boolean isExist(String path) {
        return FileUtil.isExist(path);
    }

}

/*
 * ARouter provider contract for the file operations that HxFileSdk forwards; each method gets the
 * path just as the hybrid caller sent it.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.util.List;

public interface IFileService extends IProvider {

    List<FileInfo> list(String path);

    FileInfo info(String path);

    boolean remove(String path);

    boolean mkdir(String path);

    boolean mkfile(String path);

    boolean isExist(String path);

}

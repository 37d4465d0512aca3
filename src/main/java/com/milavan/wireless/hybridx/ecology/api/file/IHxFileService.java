package com.milavan.wireless.hybridx.ecology.api.file;

import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfoBean;

/**
 * Implementation returns "virtual", "network", "actual" or "unknown"; empty input gives "unknown".
 */
public interface IHxFileService {

    /**
     * 获取资源路径类型
     *
     * @param filePath 资源路径
     */
    String getFilePathType(String filePath);

    /**
     * js虚拟路径 转 native实际路径
     *
     * @param virtualPath js虚拟路径
     */
    String getActualPath(String virtualPath);

    /**
     * native实际路径 转 js虚拟路径
     *
     * @param actualPath native实际路径
     * @param fileType 文件类型
     */
    String getVirtualPath(String actualPath, String fileType);

    /**
     * 获取文件|文件夹信息
     *
     * @param filePath 文件|文件夹（本地，网络，虚拟）路径
     */
    FileInfoBean getFileInfo(String filePath);

    /**
     * 删除特定路径的文件
     *
     * @param filePath 路径，可用以上三种类型
     */
    boolean removeFile(String filePath);

}

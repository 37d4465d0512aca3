/*
 * Holds the result of a file or folder lookup: whether the path exists, whether it is a folder,
 * its actual and virtual path forms, its size, two timestamps and, for a folder, a list of child
 * entries. Every field is public and also has a plain getter and setter, so callers may use either
 * form. The nested SubFileInfoBean keeps only the two path forms and the folder flag for each
 * child.
 */
package com.milavan.wireless.hybridx.ecology.api.file.bean;

import java.util.List;

public class FileInfoBean {

    public boolean exist;
    public boolean isDirectory;
    public String actualPath;
    public String virtualPath;
    public long size;
    public long createTime;
    public long lastModifiedTime;
    /**
     * Null unless set, since neither the no-argument constructor nor the setters fill it; check
     * before iterating.
     */
    public List<SubFileInfoBean> subFileList;

    /**
     * Leaves both flags false, the numbers zero and all references null, ready to be filled
     * through setters as HxFileService does with the two paths.
     */
    public FileInfoBean() {
    }

    /**
     * Takes values in field order; the child list reference is stored as given.
     */
    public FileInfoBean(boolean exist, boolean isDirectory, String actualPath, String virtualPath, long size, long createTime, long lastModifiedTime, List<SubFileInfoBean> subFileList) {
        this.exist = exist;
        this.isDirectory = isDirectory;
        this.actualPath = actualPath;
        this.virtualPath = virtualPath;
        this.size = size;
        this.createTime = createTime;
        this.lastModifiedTime = lastModifiedTime;
        this.subFileList = subFileList;
    }

    /**
     * 是否存在
     */
    public boolean isExist() {
        return exist;
    }

    /**
     * 设置存在标记
     */
    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * 是否是文件夹
     */
    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * 设置文件夹标记
     */
    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    /**
     * 实际路径
     */
    public String getActualPath() {
        return actualPath;
    }

    /**
     * 设置实际路径
     */
    public void setActualPath(String actualPath) {
        this.actualPath = actualPath;
    }

    /**
     * 虚拟路径
     */
    public String getVirtualPath() {
        return virtualPath;
    }

    /**
     * 设置虚拟路径
     */
    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

    /**
     * 文件大小
     */
    public long getSize() {
        return size;
    }

    /**
     * 设置文件大小
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 设置创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 上次修改时间
     */
    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    /**
     * 设置上次修改时间
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * 子文件列表
     */
    public List<SubFileInfoBean> getSubFileList() {
        return subFileList;
    }

    /**
     * 设置子文件列表
     */
    public void setSubFileList(List<SubFileInfoBean> subFileList) {
        this.subFileList = subFileList;
    }

    /**
     * Wraps both paths in single quotes, so a null path prints as 'null'.
     */
    @Override
    public String toString() {
        return "FileInfoBean{" +
                "exist=" + exist +
                ", isDirectory=" + isDirectory +
                ", actualPath='" + actualPath + '\'' +
                ", virtualPath='" + virtualPath + '\'' +
                ", size=" + size +
                ", createTime=" + createTime +
                ", lastModifiedTime=" + lastModifiedTime +
                ", subFileList=" + subFileList +
                '}';
    }

    /**
     * Describes one child of a folder; unlike the outer bean it has no existence flag, size or
     * times.
     */
    public static class SubFileInfoBean {
        public String actualPath;
        public String virtualPath;
        public boolean isDirectory;

        public String getActualPath() {
            return actualPath;
        }

        public void setActualPath(String actualPath) {
            this.actualPath = actualPath;
        }

        public String getVirtualPath() {
            return virtualPath;
        }

        public void setVirtualPath(String virtualPath) {
            this.virtualPath = virtualPath;
        }

        public boolean isDirectory() {
            return isDirectory;
        }

        public void setDirectory(boolean isDirectory) {
            this.isDirectory = isDirectory;
        }

        /**
         * Leaves both paths null and the folder flag false.
         */
        public SubFileInfoBean() {
        }

        /**
         * Stores the arguments unchanged.
         */
        public SubFileInfoBean(String actualPath, String virtualPath, boolean isDirectory) {
            this.actualPath = actualPath;
            this.virtualPath = virtualPath;
            this.isDirectory = isDirectory;
        }

        /**
         * Prints the two paths quoted and the folder flag, matching the outer toString layout.
         */
        @Override
        public String toString() {
            return "SubFileInfoBean{" +
                    "actualPath='" + actualPath + '\'' +
                    ", virtualPath='" + virtualPath + '\'' +
                    ", isDirectory=" + isDirectory +
                    '}';
        }
    }

}

/*
 * Wraps java.io.File for FileService. Every method takes a path string and treats null as nothing
 * there: an empty list, null or false. Failures come back as return values rather than exceptions.
 * toInfo is the single place that turns a File into a FileInfo, and delete recurses through
 * directories children first.
 */
package com.milavan.wireless.fileservice;

import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File operations behind FileService.
 */
public class FileUtil {

    /**
     * Lists direct children only. listFiles gives null for a missing path or a plain file, which
     * yields an empty list, the same as an empty directory.
     */
    public static List<FileInfo> getFileList(String path) {
        List<FileInfo> list = new ArrayList<>();
        if (path == null) {
            return list;
        }
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(toInfo(file));
            }
        }
        return list;
    }

    /**
     * A missing file still yields a FileInfo, with exist false and every other field left at its
     * default.
     */
    public static FileInfo getFileInfo(String path) {
        if (path == null) {
            return null;
        }
        return toInfo(new File(path));
    }

    private static FileInfo toInfo(File file) {
        FileInfo info = new FileInfo();
        info.path = file.getAbsolutePath();
        info.exist = file.exists();
        if (info.exist) {
            info.isDirectory = file.isDirectory();
            // A directory reports size 0 rather than File.length, whose value is unspecified for
            // directories.
            info.size = file.isDirectory() ? 0 : file.length();
            // java.io.File has no creation time; the modification time stands in for it
            info.lastModifiedTime = file.lastModified();
            info.createTime = info.lastModifiedTime;
        }
        return info;
    }

    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the directory already exists; false when a regular file has that name, because
        // mkdirs fails then.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean mkfile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // For an existing path, success means it is a regular file, so an existing directory gives
        // false.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result is ignored: if the parent cannot be made, createNewFile throws and the
            // method returns false.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. A child that stays
     * behind makes the final delete return false, and so does a missing path.
     */
    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}

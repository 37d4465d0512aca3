/*
 * Finds test group classes inside a bundle's code file by reading the class names listed in its
 * dex and keeping those annotated with XLCaseGroup. getAllXLtestClasses picks the file: a matching
 * plugin file if one exists, otherwise the bundle's lib .so. loadDexFile opens that file and falls
 * back to the app's own APK if it cannot. Each listed name is then loaded through the context's
 * class loader and checked for the annotation. getXLTestCaseClasses returns a copy of that result.
 */
package com.alipay.mobile.nebula.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassUtil {

    private static String TAG = "ClassUtil";

    /***
     * 获取指定bundle中带XLCaseGroup注解的测试用例类
     * @param context
     * @param bundleName
     * @return
     */
    public static List<Class> getXLTestCaseClasses(Context context, String bundleName) {
        List<Class> classes = new ArrayList<Class>();
        List<Class> allClassInfos = getAllXLtestClasses(context, bundleName);
        for (int i = 0; i < allClassInfos.size(); i++) {
            classes.add(allClassInfos.get(i));
        }
        return classes;
    }

    public static List<Class> getAllXLtestClasses(Context context, String bundleName) {
        LoggerFactory.getTraceLogger().debug(TAG, "loadAllClassInfo");
        List<Class> classes = new ArrayList<Class>();
        // getDir("lib", 0) returns the app's private app_lib directory, so its parent is the app
        // data directory that every path below is built from.
        String filesDir = context.getDir("lib", 0).getParent();
        // Default source file: for bundleName foo this gives <dataDir>/lib/libfoo.so.
        String apkPath = filesDir + File.separator + "lib" + File.separator + "lib" + bundleName + ".so";
        String xliostpath = filesDir + File.separator + "app_plugins";
        String app_pluginsPath = getApp_plugins(xliostpath, bundleName);
        // A match under app_plugins replaces the default path only when that file actually exists.
        if (!TextUtils.isEmpty(app_pluginsPath)) {
            File file = new File(app_pluginsPath);
            if (file.exists()) {
                apkPath = app_pluginsPath;
            }
        }

        LoggerFactory.getTraceLogger().debug(TAG, "apkPath = " + apkPath);
        // Directory handed to loadDexFile, where the optimized dex output is written.
        String outfileString = filesDir + File.separator + "nebuladebug_tmp";
        LoggerFactory.getTraceLogger().debug(TAG, "optimizedDirectory = " + outfileString);

        DexFile df = loadDexFile(context, apkPath, outfileString);

        if (null != df) {
            Enumeration enumeration = df.entries();
            while (enumeration.hasMoreElements()) {
                try {
                    String className = (String) enumeration.nextElement();
                    // Names come from the dex, but each class is loaded through the context's
                    // class loader, so only classes that loader can reach are found; a name that
                    // fails is logged and skipped, and the scan goes on.
                    Class clazz = context.getClassLoader().loadClass(className);
                    Annotation ann = clazz.getAnnotation(XLCaseGroup.class);
                    // instanceof also rejects a null annotation, so classes without XLCaseGroup
                    // are dropped.
                    if (ann instanceof XLCaseGroup) {
                        LoggerFactory.getTraceLogger().debug(TAG, "load class : " + clazz.getName());
                        classes.add(clazz);
                    }
                } catch (ClassNotFoundException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "exception:", e);
                } catch (LinkageError e) {
                    LoggerFactory.getTraceLogger().error(TAG, "exception:", e);
                }
            }
            try {
                df.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error(TAG, "exception:", e);
            }
        }

        return classes;
    }

    /**
     * Opens apkPath and writes its optimized output to the path DexFileUtil builds. On any
     * Throwable it falls back to the app's installed APK. It returns null only if that also fails,
     * and the caller then finds no classes.
     */
    private static DexFile loadDexFile(Context context, String apkPath, String optimizedDirectory) {
        DexFile df = null;
        try {
            String outputPathString = DexFileUtil.generateOutputName(apkPath, optimizedDirectory);
            df = DexFile.loadDex(apkPath, outputPathString, 0);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "so exception:", e);
            try {
                df = new DexFile(context.getPackageCodePath());
            } catch (IOException e1) {
                LoggerFactory.getTraceLogger().error(TAG, "apk exception:", e1);
            }
        }
        return df;
    }

    /**
     * Returns the absolute path of the first entry under filePath whose name contains bundleName
     * as a substring, in listFiles order. Returns null when the path is not a directory, nothing
     * matches, or an error occurs; a null listing throws inside the try and is logged.
     */
    private static String getApp_plugins(String filePath, String bundleName) {
        String string = null;
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {//判断是否为文件夹
                File[] listFiles = file.listFiles();//拿到文件夹中的“子项”
                for (int i = 0; i < listFiles.length; i++) {//循环遍历
                    if (listFiles[i].getName().indexOf(bundleName) > -1) {
                        string = listFiles[i].getAbsolutePath();
                        break;
                    }
                }
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "exception:", e);
        }
        return string;
    }
}

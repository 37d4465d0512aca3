/*
 * Extracts every entry of a zip archive into a destination directory with zip4j, returning true on
 * success and false after printing the stack trace on a ZipException.
 */
package com.milavan.sdk.resource;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class FileZiper {
    public static boolean unzipWithZip4j(String sourceFile, String destFile) {
        try {
            ZipFile zipFile = new ZipFile(sourceFile);
            zipFile.extractAll(destFile);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return false;
    }
}

// Stand-in for the RapidOCR library's FileUtil (com.benjaminwan.ocrlibrary): file checks, done for real.
package com.benjaminwan.ocrlibrary;

import java.io.File;

public class FileUtil {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}

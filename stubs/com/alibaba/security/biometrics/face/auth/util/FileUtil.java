// Stand-in for the biometrics SDK's FileUtil (com.alibaba.security.biometrics.face.auth.util): writes bytes to a file, for real.
package com.alibaba.security.biometrics.face.auth.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static boolean save(File file, byte[] data) {
        if (file == null || data == null) return false;
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

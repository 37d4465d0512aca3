/*
 * Builds the file name for optimized dex output and picks a .lex or .dex extension. The choice
 * depends on whether the runtime has the LexClassLoader class, which is checked once when this
 * class is initialized.
 */
package com.alipay.mobile.nebula.framework.utils;

public class DexFileUtil {

    private static boolean isLexFormat = false;

    static {
        try
        {
            Class.forName("dalvik.system.LexClassLoader");
            isLexFormat = true;
        }
        catch (ClassNotFoundException e)
        {
            isLexFormat = false;
        }
    }

    /**
     * Joins the output directory with the source's base name minus its last extension, e.g.
     * "/a/lib/libfoo.so" and "/tmp" give "/tmp/libfoo.dex" ("/tmp/libfoo.lex" in Lex format); a
     * missing slash is added, and either argument being null returns null.
     */
    public static String generateOutputName(String sourcePathName, String outputPathString) {
        if (sourcePathName != null && outputPathString != null) {
            StringBuilder builder = new StringBuilder(120);
            builder.append(outputPathString);
            if (!outputPathString.endsWith("/")) {
                builder.append("/");
            }
            int last = sourcePathName.lastIndexOf("/");
            String fileName;
            if (last < 0) {
                fileName = sourcePathName;
            } else {
                fileName = sourcePathName.substring(last + 1);
            }
            last = fileName.lastIndexOf(".");
            if (last < 0) {
                builder.append(fileName);
            } else {
                builder.append(fileName, 0, last);
            }
            builder.append(isLexFormat() ? ".lex" : ".dex");
            return builder.toString();
        }
        return null;
    }

    public static boolean isLexFormat() {
        return isLexFormat;
    }
}

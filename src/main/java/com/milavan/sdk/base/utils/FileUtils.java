/*
 * Provides static file helpers for the app's internal files directory, raw resources, and a hidden
 * cache folder under BASE_PATH. The byte and text helpers read or overwrite whole files. On
 * failure they print the stack trace and return null, an empty string or false instead of
 * throwing. Copying goes through safeCopyToFile, which writes to a uniquely named temp file beside
 * the destination and then renames it into place. The private deleteFile and createTmpFile throw
 * IOException, which the public callers turn into a false result.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;

import com.milavan.sdk.base.config.MilavanConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    private static String TAG = "FileUtils";

    /**
     * Computed once when the class loads, so MilavanConfig must already hold the application by
     * then. A null external cache dir makes the path start with the text "null".
     */
    public static final String BASE_PATH = MilavanConfig.getInstance().getApplication().getExternalCacheDir()+ File.separator+ ".dwd"+ File.separator;

    /**
     * 读取raw文件夹下的内容
     * @param context
     * @param rawId
     * @return
     */
    public static String getRawFile(Context context, int rawId){
        //得到资源解析器
        InputStream res = context.getResources().openRawResource(rawId);
        InputStreamReader in = new InputStreamReader(res);
        //缓冲字符输入流
        BufferedReader br = new BufferedReader(in);
        StringBuilder contentBuilder = new StringBuilder();
        String line;
        try {
            // readLine drops line terminators and nothing is appended back, so a resource holding
            // "a\nb" comes back as "ab".
            while((line = br.readLine()) != null){
                //内存中读取字符串
                contentBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure discards the partial content and returns an empty string; the
            // finally block still closes the reader.
            return "";
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contentBuilder.toString();
    }
    /**
     * 判断内部存储中是否存在该文件
     * @param context
     * @param fileName
     * @return
     */
    public static boolean hasFile(Context context, String fileName){
        File file = new File(context.getFilesDir(),fileName);
        return file.exists();
    }

    /**
     * Replaces any existing file in getFilesDir rather than appending. Errors, including a failed
     * create, are only printed, so the caller cannot tell whether the write succeeded.
     */
    public static void saveByteToFile(Context context, String fileName, byte[] data){
        File file = new File(context.getFilesDir(),fileName);
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(data);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is absent or reading fails; otherwise returns the full contents,
     * gathered through a 1 KB buffer.
     */
    public static byte[] readByteFromFile(Context context, String fileName){
        File file = new File(context.getFilesDir(),fileName);
        byte[] data = null;
        if(file.exists()){
            try {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];//1K的空间
                    int n = 0;
                    while ((n = inputStream.read(bytes)) > 0) {
                        baos.write(bytes, 0, n);
                    }
                    data = baos.toByteArray();
                    baos.close();
                } finally {
                    inputStream.close();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Creates BASE_PATH/.pic/<taskid> with any missing parents and returns its absolute path, or
     * null when mkdirs fails. An existing path is returned as is.
     */
    public static String mkPicDir(String taskid) {
        File f = new File(BASE_PATH + ".pic" + File.separator, taskid);
        if (!f.exists()) {
            if (f.mkdirs()) {
                return f.getAbsolutePath();
            } else {
                return null;
            }
        } else {
            return f.getAbsolutePath();
        }
    }

    /**
     * Catches every Throwable, including IOException from the delete or temp-file steps in
     * safeCopyToFile, and maps it to false. The source stream is closed either way.
     */
    public static boolean cpFile(final File src, final File dst) {
        boolean ret = false;

        try {
            FileInputStream fis = new FileInputStream(src);

            try {
                ret = safeCopyToFile(fis, dst);
            } finally {
                if (fis != null)
                    fis.close();
            }
        } catch (Throwable t) {
            ret = false;
        }

        return ret;
    }

    public static boolean safeCopyToFile(final InputStream inputStream, final File dstFile)
            throws IOException {

        if (dstFile == null) {

            return false;
        }

        // Because the old destination is removed first, a failed copy leaves no destination at all
        // rather than the previous contents.
        deleteFile(dstFile);

        // For a destination /data/x/a.bin the temp file is /data/x/a.bin.<System.nanoTime()>, so
        // it sits in the same directory and the rename stays on one filesystem.
        File tmpFile = createTmpFile(dstFile);

        boolean ret = copyToFile(inputStream, tmpFile);

        if(ret) {
            deleteFile(dstFile);
            ret = tmpFile.renameTo(dstFile);
            CNLog.i(TAG, "safeCopyToFile tmpFile: " + tmpFile + ", dstFile: " + dstFile);
        }

        // After a failed copy or rename, the temp file is removed so that no partial .<nanoTime>
        // files build up.
        if (!ret) {
            tmpFile.delete();
        }

        return ret;
    }

    /**
     * Reads the stream to its end in 4 KB chunks without closing it, so the caller owns the input
     * stream. Any IOException, including one thrown by flush or close in the finally block, yields
     * false.
     */
    public static boolean copyToFile(final InputStream inputStream, final File dstFile) {
        try {
            deleteFile(dstFile);

            FileOutputStream outputStream = new FileOutputStream(dstFile);
            try {
                byte[] bytes = new byte[4096];
                while (true) {
                    final int size = inputStream.read(bytes);
                    if (size < 0)
                        break;
                    outputStream.write(bytes, 0, size);
                }
                return true;
            } finally {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {

            return false;
        }
    }

    /**
     * Also returns true when the path is missing or is a directory, since the private overload
     * deletes only regular files. It returns false only when deleting an existing file fails.
     */
    public static boolean deleteFile(final String dstFile) {

        try {
            deleteFile(new File(dstFile));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns an empty string for a null or missing file or on any error. Bytes are decoded with
     * the platform default charset.
     */
    public static String readTextFromFile(final File file){
        String data = "";
        if(file != null && file.exists()){
            FileInputStream inputStream = null;
            try {
                byte[] buf = new byte[(int)file.length()];
                inputStream = new FileInputStream(file);
                inputStream.read(buf);
                inputStream.close();
                data = new String(buf);
            } catch (Exception e) {
                e.printStackTrace();
                if (inputStream != null){
                    try {
                        inputStream.close();
                    }catch (Exception ex){
                    }
                }
            }
        }
        return data;
    }

    /**
     * Creates the file if needed, then truncates it and writes the text encoded with the platform
     * default charset. Returns false for null arguments or any exception.
     */
    public static boolean saveTextToFile(final File file,String data){
        if(file != null && data != null){
            try {
                if(!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    outputStream.write(data.getBytes());
                } finally {
                    outputStream.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private static void deleteFile(final File dstFile) throws IOException {
        if (dstFile.exists() && dstFile.isFile()) {
            boolean ret = dstFile.delete();

            if (!ret) {
                throw new IOException("delete dstFile failed!!");
            }
        }
    }

    private static File createTmpFile(final File dstFile) throws IOException {
        File tmpFile = new File(dstFile.getAbsolutePath()
                + "." + System.nanoTime());


        // A leftover file with the same nanoTime suffix is deleted first. Otherwise the parent
        // directories are created so that createNewFile can succeed.
        if (tmpFile.exists()) {
            boolean ret = tmpFile.delete();
            CNLog.d(TAG, "createTmpFile del exists file: " + tmpFile + ", ret: " + ret);

            if (!ret) {
                throw new IOException("delete tmp file error!!!");
            }
        } else {
            // 确保父级目录存在
            tmpFile.getParentFile().mkdirs();
        }


        tmpFile.createNewFile();

        return tmpFile;

    }

}

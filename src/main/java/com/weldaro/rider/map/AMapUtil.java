/*
 * Static helpers for the AMap map and search SDKs: coordinate type conversion, stream reading,
 * bitmap scaling, location checks, and copying bundled style assets to app storage and applying
 * them to a map. Style files live in the external app files directory when external storage is
 * mounted, otherwise in internal files, and the copy and apply methods choose that base the same
 * way. copyGaoDeStyle copies the styles asset folder in the background, and setOrderMapStyle later
 * applies style.data from that base if it exists.
 */
package com.weldaro.rider.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.weldaro.rider.model.LocationEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AMapUtil {
    /**
     * Chunk size for inputStreamToByte; it is public and mutable, so a change affects every later
     * call.
     */
    public static int BUFFER_SIZE = 2048;


    /**
     * Reads until end of stream and does not close it, so the caller still owns the stream. For
     * 5000 bytes the reads return 2048, 2048 and 904.
     */
    public static byte[] inputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int ch;
        while ((ch = is.read(buffer,0,BUFFER_SIZE)) != -1) {
            bytestream.write(buffer,0,ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        return imgdata;
    }


    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint latlon) {
        return new LatLng(latlon.getLatitude(), latlon.getLongitude());
    }

    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
        for (LatLonPoint point : shapes) {
            LatLng latLngTmp = convertToLatLng(point);
            lineShapes.add(latLngTmp);
        }
        return lineShapes;
    }

    public static Bitmap zoomBitmap(Bitmap bit, float scale) {
        if(bit == null)
            return null;
        // Sizes are truncated to int, so a 101-pixel width at scale 0.5 becomes 50; a result of 0
        // makes createScaledBitmap throw.
        int newWidth = (int) (bit.getWidth() * scale);
        int newHeight = (int)(bit.getHeight() * scale);
        return Bitmap.createScaledBitmap(bit,newWidth,newHeight,true);
    }

    /**
     * Recursively copies an asset path. A non-empty listing is treated as a directory, which is
     * created under the storage base and walked child by child; anything else is copied as a file.
     * With srcPath styles and dstPath empty, child style.data is read from styles/style.data and
     * written to /style.data, which File resolves to base/style.data.
     */
    public static void copyAssetsToDst(final Context ctx, String srcPath, String dstPath) {
        try {
            String[] fileNames =ctx.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = new File(ctx.getExternalFilesDir(null), dstPath);
                }else{
                    file = new File(ctx.getFilesDir(), dstPath);
                }
                if (!file.exists()) {
                    file.mkdirs();//如果文件夹不存在，则递归创建
                }
                for (String fileName : fileNames) {
                    // An empty srcPath means the assets root, where child paths must not start
                    // with a separator.
                    if (!TextUtils.equals(srcPath, "")) {//如果不是assets根目录
                        AMapUtil.copyAssetsToDst(ctx, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {
                        AMapUtil.copyAssetsToDst(ctx, fileName, dstPath + File.separator + fileName);
                    }
                }

            } else {//如果是文件
                File dstPathFile;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dstPathFile = new File(ctx.getExternalFilesDir(null), dstPath);
                } else {
                    dstPathFile = new File(ctx.getFilesDir(), dstPath);
                }
                InputStream is = null;
                FileOutputStream fos = null;
                // done becomes true only after both streams close normally. On any failure the
                // finally block closes them quietly and deletes the partly written file if the
                // output stream was opened, and the exception still reaches the outer catch.
                boolean done = false;
                try {
                    is = ctx.getAssets().open(srcPath);
                    fos = new FileOutputStream(dstPathFile);
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                    done = true;
                } finally {
                    if (!done) {
                        closeQuietly(is);
                        closeQuietly(fos);
                        if (fos != null) {
                            dstPathFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is printed and swallowed, so callers cannot tell whether the copy
            // succeeded.
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored and any IOException from close is dropped.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static void copyGaoDeStyle(final Context context) {
        File styleFile;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            styleFile = new File(context.getExternalFilesDir(null), "style.data");
        } else {
            styleFile = new File(context.getFilesDir(), "style.data");
        }
        // The presence of style.data decides whether to copy. The copy runs on a new thread and
        // this method returns at once, so the file may not exist yet when a style is applied right
        // after.
        if (!styleFile.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AMapUtil.copyAssetsToDst(context, "styles", "");
                }
            }).start();
        }
    }

    /**
     * Applies gaodeMapStyle.data from the storage base only if that file exists; otherwise the map
     * is left as it is and exceptions are ignored.
     */
    public static void setMapStyle(Context context, AMap map) {
        File styleFile;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                styleFile = new File(context.getExternalFilesDir(null), "gaodeMapStyle.data");
            } else {
                styleFile = new File(context.getFilesDir(), "gaodeMapStyle.data");
            }
            if (styleFile.exists()) {
                map.setCustomMapStylePath(styleFile.getAbsolutePath());
                map.setMapCustomEnable(true);
            }
        } catch (Exception e) {

        }
    }

    public static void setOrderMapStyle(Context context, AMap map) {
        File styleFile;
        File styleExtraFile;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                styleFile = new File(context.getExternalFilesDir(null), "style.data");
                styleExtraFile = new File(context.getExternalFilesDir(null), "style_extra.data");
            } else {
                styleFile = new File(context.getFilesDir(), "style.data");
                styleExtraFile = new File(context.getFilesDir(), "style_extra.data");
            }
            // style.data must exist for any style to be applied; style_extra.data is added only
            // when it is also present.
            if (styleFile.exists()) {
                CustomMapStyleOptions options = new CustomMapStyleOptions();
                options.setEnable(true).setStyleDataPath(styleFile.getAbsolutePath());
                if (styleExtraFile.exists()) {
                    options.setStyleExtraPath(styleExtraFile.getAbsolutePath());
                }
                map.setCustomMapStyle(options);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * True only for a non-null entity whose errorCode is 0.
     */
    public static boolean isLocEntitySuccess(LocationEntity locationEntity) {
        if (locationEntity == null) {
            return false;
        } else {
            if (locationEntity.errorCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 定位结果为0
    public static boolean hasLocZero(LocationEntity returnLoc) {
        if (null != returnLoc) {
            // Null counts as no fix, as does any coordinate that is exactly 0.0 or
            // Double.MIN_VALUE, the smallest positive double; lat 31.2 with lng 0.0 returns true.
            return returnLoc.lat == 0.0d || returnLoc.lng == 0.0d || returnLoc.lat == Double.MIN_VALUE || returnLoc.lng == Double.MIN_VALUE;
        }

        return true;
    }

}

/*
 * Converts between URLs, QR code bitmaps and Base64 text for callers that pass parameter maps
 * keyed by Props. urlToQrCode renders a URL to a bitmap and returns it as Base64 under "qrcode".
 * saveQrCode decodes that Base64 back to a bitmap, and saveImage writes it as a PNG to external
 * storage, inserts it into the gallery and broadcasts a media scan. scanBitmap decodes a Base64
 * image and returns the text read from it. The methods share no fields, so the same Base64 string
 * can move freely between them.
 */
package com.weldaro.rider.weex.manager.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
import com.weldaro.phone.android.mobilesdk.common_util.BitmapUtil;
import com.weldaro.rider.manager.DwdZxingHelper;
import com.taobao.weex.utils.WXViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class WQrCodeManager {
    private static WQrCodeManager instance;

    private WQrCodeManager() {

    }

    public static WQrCodeManager getInstance() {
        if (instance == null) {
            synchronized (WQrCodeManager.class) {
                instance = new WQrCodeManager();
            }
        }
        return instance;
    }

    /**
     * Returns null for a null or empty map. A missing "url" passes null on to createQRCodeBitmap.
     */
    public HashMap<String, Object> urlToQrCode(HashMap<String, Object> param) {
        if (param == null || param.size() == 0) {
            return null;
        }

        String url = param.containsKey(Props.URL) ? String.valueOf(param.get(Props.URL)) : null;
        // The 150 default is used as-is, with no pixel conversion, when the size key is absent.
        int width = 150;
        int height = 150;
        if (param.containsKey(Props.WIDTH)) {
            // The value is turned into a string and parsed, so 200 or "200" both work. A string
            // like "150.5" makes Integer.valueOf throw NumberFormatException, which reaches the
            // caller.
            width = Integer.valueOf(String.valueOf(param.get(Props.WIDTH)));
            if (width > 0) {
                width = (int) WXViewUtils.getRealPxByWidth(width);
            }
        }
        if (param.containsKey(Props.HEIGHT)) {
            height = Integer.valueOf(String.valueOf(param.get(Props.HEIGHT)));
            if (height > 0) {
                height = (int) WXViewUtils.getRealPxByWidth(height);
            }
        }

        Bitmap bitmap = DwdZxingHelper.createQRCodeBitmap(url, width, height,0);

        HashMap<String, Object> map = new HashMap<>();
        // The output key matches the input key that saveQrCode and scanBitmap read, so the result
        // can be passed straight back in.
        map.put(Props.QRCODE, BitmapUtil.bitmapToBase64(bitmap));
        return map;
    }

    /**
     * Returns null when the map is null or empty or when "qrcode" is missing or empty. Otherwise
     * it returns a map whose "errorMsg" is null on success or the message from saveImage.
     */
    public HashMap<String, Object> saveQrCode(Context context, HashMap<String, Object> param) {
        HashMap<String, Object> map = null;
        if (param != null && param.size() != 0) {
            String qrcode = param.containsKey(Props.QRCODE) ? String.valueOf(param.get(Props.QRCODE)) : "";
            if (!TextUtils.isEmpty(qrcode)) {
                Bitmap bitmap = BitmapUtil.base64ToImage(qrcode);
                String errorMsg = saveImage(context, bitmap);
                map = new HashMap<>();
                map.put("errorMsg", errorMsg);
            }
        }
        return map;
    }

    /**
     * Returns null on success, or a message for a failed write, a missing storage card, or any
     * other exception. A null bitmap throws at compress and falls through to the outer catch.
     */
    public String saveImage(Context context, Bitmap bmp) {
        String msg = null;
        try {
            String status = Environment.getExternalStorageState();
            // Nothing is written unless external storage is reported as mounted.
            if (status.equals(Environment.MEDIA_MOUNTED)) {//判断内存卡是否可以挂载
                // 创建根路径
                File dir = new File(com.alibaba.wireless.security.aopsdk.replace.android.os.Environment.getExternalStorageDirectory()
                        + File.separator + "dwd_photo");
                // The result of mkdirs is not checked. If the folder cannot be made, opening the
                // stream throws FileNotFoundException and produces the failure message.
                if (!dir.exists()) {
                    //文件夹如果不存在，就去创建
                    dir.mkdirs();
                }
                // 创建存储路径
                String fileName = File.separator + System.currentTimeMillis() + ".png";
                // fileName begins with a separator, e.g. "/12345.png", giving
                // ".../dwd_photo/12345.png". That same string is reused as the gallery title
                // below.
                String filePath = dir.getAbsolutePath() + fileName;
                File file = new File(filePath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Clears the message after a successful write, before the gallery step can set
                    // it again.
                    msg = null;
                } catch (FileNotFoundException e) {
                    msg = "保存失败";
                    e.printStackTrace();
                } catch (IOException e) {
                    msg = "保存失败";
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //使用 MediaStore.Images.Media.insertImage 这个方法把生成的文件，插入到系统图库中
                try {
                    // Runs even when the write failed. Only a FileNotFoundException here sets the
                    // message, and it replaces any earlier one.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    msg = "保存失败";
                    e.printStackTrace();
                }
                Uri uri = null;
                // Both branches build a file-scheme URI for the same path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //媒体扫描广播需要文件路径 URI
                    uri = Uri.fromFile(file);
                } else {
                    uri = Uri.parse("file://" + filePath);
                }
                // 通知系统扫描该文件
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The scan broadcast is sent whether or not the write or insert succeeded.
                context.sendBroadcast(intent);
            } else {
                msg = "内存卡不存在";
            }
        } catch (Exception e) {
            msg = "内存卡异常，请检查后重试!";
        }
        return msg;
    }

    /**
     * Returns null for a null or empty map or an empty "qrcode". Otherwise it returns whatever
     * decode produced under "qrCodeResult".
     */
    public HashMap<String, Object> scanBitmap(Context context, HashMap<String, Object> param) {
        if (param == null || param.size() == 0) {
            return null;
        }

        String qrcode = param.containsKey(Props.QRCODE) ? String.valueOf(param.get(Props.QRCODE)) : "";
        if (TextUtils.isEmpty(qrcode)) {
            return null;
        }

        Bitmap bitmap = BitmapUtil.base64ToImage(qrcode);
        String qrCodeResult = DwdZxingHelper.decode(bitmap);

        HashMap<String, Object> map = new HashMap<>();
        map.put("qrCodeResult", qrCodeResult);
        return map;
    }

    /**
     * Keys shared by the request and response maps of the methods above.
     */
    public interface Props {
        String URL = "url";
        String WIDTH = "width";
        String HEIGHT = "height";
        String QRCODE = "qrcode";
    }
}

package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.zintlibrary.ZintBarCode;
import com.milavan.sdk.zintlibrary.ZintQRCode;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CNCZintModule extends WXModule{

    static{
        try {
            // Runs once, when the class is first initialized, before any encode call.
            System.loadLibrary("CNCZintSDK");
        } catch (UnsatisfiedLinkError e) {
            // ZintBarCode and ZintQRCode draw the codes without the native library.
        }
    }

    @JSMethod
    public void encodeBarCode(String zcodeOptions, JSCallback jsCallback) {
        JSONObject jsonObject = JSON.parseObject(zcodeOptions);
        String barcode = jsonObject.getString("code");
        // Stays 0 when the key is absent, and 0 is passed to the encoder unchanged. The same
        // applies to height.
        int width = 0;
        if(jsonObject.containsKey("width")){
            width = jsonObject.getInteger("width");
        }

        int height = 0;
        if(jsonObject.containsKey("height")){
            height = jsonObject.getInteger("height");
        }

        JSONObject data = new JSONObject();
        Bitmap bitmapBarCode =ZintBarCode.encode(barcode,width,height);
        if(bitmapBarCode != null){
            // A millisecond timestamp in the name gives each image its own file. A same-name file
            // left in the cache is deleted by saveBitmap.
            File temp = saveBitmap(bitmapBarCode,"code_"+System.currentTimeMillis()+".png");
            if(temp != null){
                data.put("success",true);
                JSONObject json = new JSONObject();
                json.put("url",Uri.fromFile(temp).toString());
                data.put("data",json);
                jsCallback.invoke(data);
                return ;
            }
        }
        data.put("success",false);
        jsCallback.invoke(data);

    }


    @JSMethod
    public void encodeQRCode(String zcodeOptions, JSCallback jsCallback) {
        JSONObject jsonObject = JSON.parseObject(zcodeOptions);
        String qrCode = jsonObject.getString("code");
        int width = 0;
        if(jsonObject.containsKey("width")){
            width = jsonObject.getInteger("width");
        }

        int height = 0;
        if(jsonObject.containsKey("height")){
            height = jsonObject.getInteger("height");
        }

        JSONObject data = new JSONObject();
        Bitmap bitmapQRCode = ZintQRCode.encode(qrCode,width,height);
        if(bitmapQRCode != null){
            // Uses the "qr_code_" prefix so QR images and barcode images have different file
            // names.
            File temp = saveBitmap(bitmapQRCode,"qr_code_"+System.currentTimeMillis()+".png");
            if(temp != null){
                data.put("success",true);
                JSONObject json = new JSONObject();
                json.put("url",Uri.fromFile(temp).toString());
                data.put("data",json);
                jsCallback.invoke(data);
                return ;
            }
        }
        data.put("success",false);
        jsCallback.invoke(data);
    }



    /**
     * Writes the bitmap as PNG into the cache directory and returns the File. It returns null if
     * the stream cannot be opened or flushing throws. The finally block closes the stream on both
     * paths, including after the early return.
     */
    private File saveBitmap(Bitmap bitmap, String bitName) {
        File file = new File(mWXSDKInstance.getContext().getCacheDir(), bitName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                try {
                    // PNG is lossless, so the quality value 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }



}

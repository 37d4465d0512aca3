/*
 * Weex module that lets JavaScript build and print a page on the selected Bluetooth printer, one
 * command at a time. Each draw, page, print and feed command is queued as a task on the
 * BluetoothPrinterManager print pool. The task forwards it to a printer protocol object that is
 * created lazily and shared by all commands of this module instance. When no printer factory is
 * selected, the protocol stays null and the commands do nothing.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.squareup.picasso.Picasso;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;

public class PrinterProtocolModule extends WXModule {
    /**
     * Created on first use from the factory selected at that moment. Once set, it is kept for the
     * life of this module even if another factory is selected later.
     */
    private CNCBluetoothPrinterProtocol printerProtocol;

    /**
     * Synchronized because pool tasks and drawImageWithURL on the JS thread may call it at the
     * same time. Without it, two protocol objects could be created.
     */
    private synchronized CNCBluetoothPrinterProtocol getPrinterProtocol(){
        if(printerProtocol == null && BluetoothPrinterManager.getInstance().getSelectedPrinterFactory() != null){
            printerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothPrinter();
        }
        return printerProtocol;
    }

    @JSMethod
    public void setPage(final int width, final int height, final int orientation){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    // Calling the getter again returns the same cached object that the null check
                    // saw.
                    getPrinterProtocol().setPage(width, height, orientation);
                }
            }
        });
    }


    @JSMethod
    public void drawRect(final int color, final int x1, final int y1, final int x2, final int y2, final int lineWidth){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawRect(color, x1, y1, x2, y2, lineWidth);
                }
            }
        });
    }


    @JSMethod
    public void drawLine(final int color, final int x1, final int y1, final int x2, final int y2, final int lineWidth){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawLine(color, x1, y1, x2, y2, lineWidth);
                }
            }
        });
    }


    @JSMethod
    public void drawDashLine(final int color, final int x1, final int y1, final int x2, final int y2, final int lineWidth, final int solid, final int blank){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawDashLine(color, x1, y1, x2, y2, lineWidth, solid, blank);
                }
            }
        });
    }


    @JSMethod
    public void drawText(final String text, final int x, final int y, final int color, final int fontSize, final int style, final int rotation){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawText(text, x, y, color, fontSize, style, rotation);
                }
            }
        });
    }


    @JSMethod
    public void drawBarCode(final String code, final int x, final int y, final int height, final int lineWidth, final int type, final int rotation){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawBarCode(code, x, y, height, lineWidth, type, rotation);
                }
            }
        });
    }


    @JSMethod
    public void drawQRCode(final String code, final int x, final int y, final int dotWidth, final int version, final int level, final int rotation){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawQRCode(code, x, y, dotWidth, version, level, rotation);
                }
            }
        });
    }


    @JSMethod
    public void drawImage(final Bitmap bitmap, final int x, final int y, final int width, final int height){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    Bitmap image = bitmap;
                    // Scales only when both sizes are positive. Width 200 with height 0 keeps the
                    // original size.
                    if (width > 0 && height > 0) {
                        // The true argument turns on bilinear filtering for smoother scaling.
                        image = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    getPrinterProtocol().drawImage(image, x, y);
                }
            }
        });

    }


    @JSMethod
    public void drawImageWithURL(final String url, final int x, final int y, final int width, final int height){
        // Checked on the calling thread before queuing, so nothing is downloaded when no printer
        // is available.
        if (getPrinterProtocol() == null) {
            return;
        }

        String tmp = url;
        if (!(tmp.startsWith("http://") || tmp.startsWith("https://"))) {
            tmp =  "file:///android_asset/" + url;
        }
        final String finalPath = tmp;

        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Picasso's get() blocks until the image loads, which is why this runs on a
                    // pool thread. A failed load only prints the stack trace and draws nothing.
                    Bitmap bitmap = Picasso.with(mWXSDKInstance.getContext()).load(finalPath).get();
                    if (bitmap != null) {
                        Bitmap image = bitmap;
                        if (width > 0 && height > 0) {
                            image = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        }
                        // No null check here, because the protocol was non-null before queuing and
                        // stays cached.
                        getPrinterProtocol().drawImage(image, x, y);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the result through jsCallback. When no protocol exists, realPrint does nothing and
     * the callback is never called.
     */
    @JSMethod
    public void printAndFeed(final JSCallback jsCallback) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                realPrint(jsCallback);
            }
        });
    }


    private void realPrint(final JSCallback jsCallback){
        if (getPrinterProtocol() != null) {
            getPrinterProtocol().printAndFeed(new CNCBluetoothPrinterProtocol.PrintCallback() {
                @Override
                public void onPrintSuccess() {
                    JSONObject json = new JSONObject();
                    json.put("success",true);
                    jsCallback.invoke(json);
                }

                @Override
                public void onPrintFail(int errorCode) {
                    JSONObject json = new JSONObject();
                    json.put("success",false);
                    json.put("code",errorCode);
                    // Uses the same code-to-message mapping as DynamicPrintModule: 1 for
                    // compartment open, 2 for out of paper, and any other code for printer
                    // unavailable.
                    switch (errorCode) {
                        case 1:
                            json.put("message","未关闭纸仓");
                            break;
                        case 2:
                            json.put("message","缺纸");
                            break;
                        default:
                            json.put("message","当前打印机不可用");
                            break;
                    }
                    jsCallback.invoke(json);
                }
            });
        }
    }

    @JSMethod
    public void feedToNextLabel() {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                // Like the draw commands, it is skipped silently when no protocol exists.
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().feedToNextLabel();
                }
            }
        });
    }

}

package com.milavan.bluetoothprotocol;

import android.graphics.Bitmap;

/**
 * Draws one page on a connected printer; printAndFeed prints it. Error codes of onPrintFail: 1 the paper
 * cover is open, 2 out of paper, others the printer is unavailable.
 */
public interface CNCBluetoothPrinterProtocol {

    void setPage(int width, int height, int orientation);

    void drawRect(int color, int x1, int y1, int x2, int y2, int lineWidth);

    void drawLine(int color, int x1, int y1, int x2, int y2, int lineWidth);

    void drawDashLine(int color, int x1, int y1, int x2, int y2, int lineWidth, int solid, int blank);

    void drawText(String text, int x, int y, int color, int fontSize, int style, int rotation);

    void drawBarCode(String code, int x, int y, int height, int lineWidth, int type, int rotation);

    void drawQRCode(String code, int x, int y, int dotWidth, int version, int level, int rotation);

    void drawImage(Bitmap bitmap, int x, int y);

    void printAndFeed(PrintCallback callback);

    void feedToNextLabel();

    interface PrintCallback {
        void onPrintSuccess();

        void onPrintFail(int errorCode);
    }
}

// Stand-in for the Qirui printer driver's QRPrinterFactory (com.qirui): a printer that connects to any address, has paper, and
// keeps each drawn command it is sent as one text line (getSentBytes).
package com.qirui;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCCommonBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCPrinterFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class QRPrinterFactory extends CNCPrinterFactory {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private String address;

    public QRPrinterFactory(Context context, String printerName) {
    }

    /** Everything sent to the printer so far. */
    public byte[] getSentBytes() {
        return sent.toByteArray();
    }

    private void send(String line) {
        if (address == null) return;
        byte[] b = (line + "\n").getBytes(Charset.forName("GBK"));
        sent.write(b, 0, b.length);
    }

    @Override
    public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        return new CNCCommonBluetoothCentralManagerProtocol() {
            @Override
            public void connectPrinter(String deviceAddress, ConnectCallback callback) {
                address = deviceAddress;
                callback.onConnectSuccess();
            }

            @Override
            public void disconnect() {
                address = null;
            }

            @Override
            public void initPrinterWithSocket(BluetoothSocket bluetoothSocket) {
                address = bluetoothSocket.getRemoteDevice().getAddress();
            }

            @Override
            public void resetPrinterSocket() {
                address = null;
            }
        };
    }

    @Override
    public CNCBluetoothPrinterProtocol createBluetoothPrinter() {
        return new CNCBluetoothPrinterProtocol() {
            @Override
            public void setPage(int width, int height, int orientation) {
                send("PAGE " + width + " " + height + " " + orientation);
            }

            @Override
            public void drawRect(int color, int x1, int y1, int x2, int y2, int lineWidth) {
                send("BOX " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + lineWidth);
            }

            @Override
            public void drawLine(int color, int x1, int y1, int x2, int y2, int lineWidth) {
                send("LINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + lineWidth);
            }

            @Override
            public void drawDashLine(int color, int x1, int y1, int x2, int y2, int lineWidth, int solid, int blank) {
                send("DASHLINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + lineWidth + " " + solid + " " + blank);
            }

            @Override
            public void drawText(String text, int x, int y, int color, int fontSize, int style, int rotation) {
                send("TEXT " + fontSize + " " + style + " " + rotation + " " + x + " " + y + " " + text);
            }

            @Override
            public void drawBarCode(String code, int x, int y, int height, int lineWidth, int type, int rotation) {
                send("BARCODE " + type + " " + lineWidth + " " + height + " " + rotation + " " + x + " " + y + " " + code);
            }

            @Override
            public void drawQRCode(String code, int x, int y, int dotWidth, int version, int level, int rotation) {
                send("QRCODE " + dotWidth + " " + version + " " + level + " " + rotation + " " + x + " " + y + " " + code);
            }

            @Override
            public void drawImage(Bitmap bitmap, int x, int y) {
                send("IMAGE " + x + " " + y + " " + bitmap.getWidth() + " " + bitmap.getHeight());
            }

            @Override
            public void printAndFeed(PrintCallback callback) {
                if (address == null) {
                    callback.onPrintFail(3);
                } else {
                    send("PRINT");
                    callback.onPrintSuccess();
                }
            }

            @Override
            public void feedToNextLabel() {
                send("FORM");
            }
        };
    }
}

// Stand-in for the HPRT printer driver's HprtFactory (com.hprt): drives the HPRT printer stand-in
// (HPRTAndroidSDK.HPRTPrinterHelper), sending it each drawn command as one text line, then PRINT.
package com.hprt;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCCommonBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCPrinterFactory;

import HPRTAndroidSDK.HPRTPrinterHelper;

public class HprtFactory extends CNCPrinterFactory {

    /** One printer per factory: the app asks the factory for a new manager or printer on every call. */
    private final HPRTPrinterHelper printerHelper = new HPRTPrinterHelper(null, "HPRT");

    /** The printer stand-in this factory drives. */
    public HPRTPrinterHelper getPrinterHelper() {
        return printerHelper;
    }

    @Override
    public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        return new CNCCommonBluetoothCentralManagerProtocol() {
            @Override
            public void connectPrinter(String address, ConnectCallback callback) {
                if (open("Bluetooth," + address)) {
                    callback.onConnectSuccess();
                } else {
                    callback.onConnectFail("connect failed");
                }
            }

            @Override
            public void disconnect() {
                printerHelper.PortClose();
            }

            @Override
            public void initPrinterWithSocket(BluetoothSocket bluetoothSocket) {
                open("Bluetooth," + bluetoothSocket.getRemoteDevice().getAddress());
            }

            @Override
            public void resetPrinterSocket() {
                printerHelper.PortClose();
            }
        };
    }

    private boolean open(String port) {
        try {
            return printerHelper.PortOpen(port) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public CNCBluetoothPrinterProtocol createBluetoothPrinter() {
        return new CNCBluetoothPrinterProtocol() {
            private void send(String line) {
                printerHelper.Single(new String[]{line});
            }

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
                if (!printerHelper.IsOpened()) {
                    callback.onPrintFail(3);
                } else if (printerHelper.Getpaperstatus() != 0) {
                    callback.onPrintFail(2);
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

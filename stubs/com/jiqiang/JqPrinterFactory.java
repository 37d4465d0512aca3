// Stand-in for the JQ (jiqiang) printer driver's JqPrinterFactory (com.jiqiang): a printer that connects to any address, has paper, and
// keeps each drawn command it is sent as one text line (getSentBytes). The other printer stand-ins extend it, changing
// only how a line reaches their printer (send, connect, close, printerState).
package com.jiqiang;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCCommonBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCPrinterFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class JqPrinterFactory extends CNCPrinterFactory {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private String address;

    /** Everything sent to the printer so far. */
    public byte[] getSentBytes() {
        return sent.toByteArray();
    }

    /** Sends one command line to the printer. */
    protected void send(String line) {
        if (address == null) return;
        byte[] b = (line + "\n").getBytes(Charset.forName("GBK"));
        sent.write(b, 0, b.length);
    }

    /** Opens the link to the printer at the address; false where that fails. */
    protected boolean connect(String deviceAddress) {
        address = deviceAddress;
        return true;
    }

    protected void close() {
        address = null;
    }

    /** 0 where the printer can print, else the code printAndFeed fails with (3: not connected). */
    protected int printerState() {
        return address == null ? 3 : 0;
    }

    @Override
    public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        return new CNCCommonBluetoothCentralManagerProtocol() {
            @Override
            public void connectPrinter(String deviceAddress, ConnectCallback callback) {
                if (connect(deviceAddress)) {
                    callback.onConnectSuccess();
                } else {
                    callback.onConnectFail("connect failed");
                }
            }

            @Override
            public void disconnect() {
                close();
            }

            @Override
            public void initPrinterWithSocket(BluetoothSocket bluetoothSocket) {
                connect(bluetoothSocket.getRemoteDevice().getAddress());
            }

            @Override
            public void resetPrinterSocket() {
                close();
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
                int state = printerState();
                if (state != 0) {
                    callback.onPrintFail(state);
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

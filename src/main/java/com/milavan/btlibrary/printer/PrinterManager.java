/*
 * Keeps one serial Bluetooth socket to a label printer and turns print templates into CPCL bytes
 * sent over it. connectSocket, disconnectSocket and outPrinter only queue work on a single worker
 * thread, so a print queued after a connect runs after that connect has finished, and the socket
 * field is only written there. outPrinter parses the template with XmlCommandParser, replays each
 * command onto a fresh CpclPrinter, ends the label and writes the bytes to the socket. Results
 * reach listeners through the main-thread handler. CpclPrinter buffers text lines and image bytes
 * in drawing order and builds the page header only at the end, once the page size is known.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.sdk.cnbluetoothprinter.command.IPrintCommand;
import com.milavan.sdk.cnbluetoothprinter.command.XmlCommandParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Bluetooth label printer of the app: one serial (SPP) socket to the connected printer, and
 * print jobs that turn a print template (the XML that XmlCommandParser reads) into CPCL and send
 * it. Connecting and printing run on one worker thread, in order; listeners are called on the
 * main thread.
 */
public class PrinterManager {

    /**
     * The Serial Port Profile service UUID, which the RFCOMM socket is opened with.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** onPrintFail codes: no printer connected, the template gave nothing to print, sending failed. */
    public static final int ERROR_NOT_CONNECTED = -1;
    public static final int ERROR_EMPTY_CONTENT = -2;
    public static final int ERROR_SEND = -3;

    /** onEvent codes: the job starts (progress 0) and the job was sent (progress = bytes). */
    public static final int EVENT_START = 1;
    public static final int EVENT_SENT = 2;

    /**
     * Resolved once; all text and image commands of every job are encoded with it.
     */
    private static final Charset PRINTER_CHARSET = charset();

    private static volatile PrinterManager instance;

    /**
     * One thread, so connections and jobs never overlap and run in the order they were queued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Names of the printers connected in this process, first connected first. */
    private final Set<String> printerNames = new LinkedHashSet<>();
    /**
     * Volatile because it is written on the worker but read by getConnectedDevice on the caller's
     * thread.
     */
    private volatile BluetoothSocket socket;
    private volatile BluetoothDevice connectedDevice;

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        if (instance == null) {
            synchronized (PrinterManager.class) {
                if (instance == null) {
                    instance = new PrinterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the serial socket to the device, closing any earlier one. onBonding comes first when
     * the device is not paired yet (the system pairs it while connecting).
     */
    public void connectSocket(final BluetoothDevice device, final OnSocketConnectionListener listener) {
        // All the work, including the blocking connect, runs on the worker, so the caller's thread
        // is not held.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The old socket is closed first, so from here on a failure leaves no printer
                // connected and the next outPrinter reports ERROR_NOT_CONNECTED.
                closeSocket();
                if (device == null) {
                    post(listener, false);
                    return;
                }
                BluetoothSocket newSocket = null;
                try {
                    // Posted only for a device that is not yet bonded; it reaches the main thread
                    // before the success or failure post, as both go through the same handler in
                    // order.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED && listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBonding();
                            }
                        });
                    }
                    // connect() blocks the worker until the link is up or fails; jobs queued
                    // meanwhile wait behind it.
                    newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    newSocket.connect();
                    // socket is set only after connect succeeded, so a queued print finds either
                    // no socket or a connected one.
                    socket = newSocket;
                    connectedDevice = device;
                    String name = device.getName();
                    synchronized (printerNames) {
                        // A printer without a name is listed by its address; connecting again to
                        // the same printer adds no second entry, as the set keeps each name once.
                        printerNames.add(name != null ? name : device.getAddress());
                    }
                    post(listener, true);
                } catch (IOException | SecurityException e) {
                    // The new socket is closed here unless it had already been stored as socket,
                    // in which case closeSocket below closes it.
                    if (newSocket != null && newSocket != socket) {
                        try {
                            newSocket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    closeSocket();
                    post(listener, false);
                }
            }
        });
    }

    public void disconnectSocket() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
    }

    /** The printer that the socket is open to, or null. */
    public BluetoothDevice getConnectedDevice() {
        // Reads socket first, so a device is reported only while a socket is open.
        return socket != null ? connectedDevice : null;
    }

    public List<String> getPrintersName() {
        synchronized (printerNames) {
            // A copy, so the caller can keep it while the worker adds names.
            return new ArrayList<>(printerNames);
        }
    }

    /**
     * Prints the template on the connected printer. orientation is the page orientation for a
     * page element without its own.
     */
    public void outPrinter(final String xmlContent, final int orientation, final PrintListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Read once, so the whole job goes to the socket as it was at the start even if a
                // later close clears the field.
                final BluetoothSocket current = socket;
                if (current == null) {
                    fail(listener, ERROR_NOT_CONNECTED);
                    return;
                }
                // orientation is passed on for page elements that have none of their own.
                List<IPrintCommand> commands = XmlCommandParser.parse(xmlContent, orientation);
                if (commands.isEmpty()) {
                    fail(listener, ERROR_EMPTY_CONTENT);
                    return;
                }
                // A new printer per job, so nothing of an earlier label is left in the buffers.
                final CpclPrinter printer = new CpclPrinter();
                event(listener, printer, EVENT_START, "print", 0);
                for (IPrintCommand command : commands) {
                    command.execute(printer);
                }
                // Appends FORM and PRINT to end the label; the null callback means no success is
                // reported before the bytes are sent.
                printer.printAndFeed(null);
                try {
                    byte[] job = printer.toBytes();
                    OutputStream out = current.getOutputStream();
                    out.write(job);
                    out.flush();
                    // The progress of EVENT_SENT is the number of bytes written, header included.
                    event(listener, printer, EVENT_SENT, "sent", job.length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onPrintSuccess();
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed write closes the socket, so later jobs fail with
                    // ERROR_NOT_CONNECTED until connectSocket succeeds again.
                    closeSocket();
                    fail(listener, ERROR_SEND);
                }
            }
        });
    }

    /**
     * The fields are cleared before closing, so readers stop seeing the old socket at once; a
     * close error is ignored because the socket is dropped either way.
     */
    private void closeSocket() {
        BluetoothSocket old = socket;
        socket = null;
        connectedDevice = null;
        if (old != null) {
            try {
                old.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Does nothing for a null listener; otherwise onSuccess or onFail runs on the main thread.
     */
    private void post(final OnSocketConnectionListener listener, final boolean success) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Does nothing for a null listener; otherwise the code reaches onPrintFail on the main thread.
     */
    private void fail(final PrintListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrintFail(code);
            }
        });
    }

    /**
     * The printer passed is the job's CpclPrinter; the call does nothing for a null listener.
     */
    private void event(final PrintListener listener, final IOutPrinter printer, final int event, final String message, final int progress) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(printer, event, message, progress);
            }
        });
    }

    /**
     * Charset.forName throws when the platform lacks GBK; the jobs are then encoded as UTF-8.
     */
    private static Charset charset() {
        try {
            return Charset.forName("GBK");
        } catch (Exception e) {
            return Charset.forName("UTF-8");
        }
    }

    /**
     * Writes the drawing steps of one label as CPCL, the line language of mobile label printers:
     * a page header, one line per element, then FORM and PRINT.
     */
    static class CpclPrinter implements CNCBluetoothPrinterProtocol, IOutPrinter {
        /**
         * Text commands collect in body until an image or toBytes turns them into bytes in parts;
         * parts holds only byte arrays, in drawing order.
         */
        private final StringBuilder body = new StringBuilder();
        private final List<Object> parts = new ArrayList<>();
        private int width;
        private int height;
        /**
         * Set by setPage; PAGE-WIDTH goes into the header only after setPage with a positive
         * width.
         */
        private boolean pageOpen;

        @Override
        public void setPage(int width, int height, int orientation) {
            this.width = width;
            this.height = height;
            // Orientation 1 adds a 90-degree rotation ahead of the later lines; any other value
            // adds nothing.
            if (orientation == 1) {
                line("ROTATE 90");
            }
            pageOpen = true;
        }

        @Override
        public void drawRect(int color, int x1, int y1, int x2, int y2, int lineWidth) {
            // The line width is raised to at least 1, as in drawLine.
            line("BOX " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Math.max(1, lineWidth));
        }

        @Override
        public void drawLine(int color, int x1, int y1, int x2, int y2, int lineWidth) {
            line("LINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Math.max(1, lineWidth));
        }

        @Override
        public void drawDashLine(int color, int x1, int y1, int x2, int y2, int lineWidth, int solid, int blank) {
            // A dash length of 0 or less draws one solid line instead.
            if (solid <= 0) {
                drawLine(color, x1, y1, x2, y2, lineWidth);
                return;
            }
            // A zero-length line draws nothing; otherwise dx and dy are the unit steps along the
            // line.
            double length = Math.hypot(x2 - x1, y2 - y1);
            if (length == 0) {
                return;
            }
            double dx = (x2 - x1) / length;
            double dy = (y2 - y1) / length;
            // Each step moves by solid plus blank, a negative blank counting as 0. From (0,0) to
            // (10,0) with solid 3 and blank 2, d takes 0 and 5, drawing 0 to 3 and 5 to 8, then
            // stops at 10.
            for (double d = 0; d < length; d += solid + Math.max(0, blank)) {
                // The last dash is cut at the end of the line.
                double end = Math.min(length, d + solid);
                drawLine(color, (int) Math.round(x1 + dx * d), (int) Math.round(y1 + dy * d),
                        (int) Math.round(x1 + dx * end), (int) Math.round(y1 + dy * end), lineWidth);
            }
        }

        @Override
        public void drawText(String text, int x, int y, int color, int fontSize, int style, int rotation) {
            // 90, 180 and 270 choose the rotated text commands; any other rotation prints
            // unrotated text.
            String command = rotation == 90 ? "T90" : rotation == 180 ? "T180" : rotation == 270 ? "T270" : "T";
            // Bit 1 of style makes the text bold, switched off right after so later text is
            // normal.
            if ((style & 1) != 0) {
                line("SETBOLD 1");
            }
            // The font size is clamped to 0 or more and null text is printed as empty.
            line(command + " 55 " + Math.max(0, fontSize) + " " + x + " " + y + " " + (text == null ? "" : text));
            if ((style & 1) != 0) {
                line("SETBOLD 0");
            }
        }

        @Override
        public void drawBarCode(String code, int x, int y, int height, int lineWidth, int type, int rotation) {
            // Rotations 90 and 270 print the barcode vertically, others horizontally; the bar
            // width is at least 1.
            String command = rotation == 90 || rotation == 270 ? "VB" : "B";
            line(command + " 128 " + Math.max(1, lineWidth) + " 1 " + height + " " + x + " " + y + " " + code);
        }

        @Override
        public void drawQRCode(String code, int x, int y, int dotWidth, int version, int level, int rotation) {
            // The QR code takes three lines: the header at x, y with a dot size of at least 1, the
            // data line, and ENDQR.
            line("B QR " + x + " " + y + " M 2 U " + Math.max(1, dotWidth));
            line("MA," + code);
            line("ENDQR");
        }

        @Override
        public void drawImage(Bitmap bitmap, int x, int y) {
            if (bitmap == null) {
                return;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Rows are packed eight pixels to a byte, rounded up: width 10 gives rowBytes 2, and
            // column 9 sets bit 0x80 >> 1 = 0x40 in byte 1 of its row.
            int rowBytes = (w + 7) / 8;
            byte[] data = new byte[rowBytes * h];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int pixel = bitmap.getPixel(col, row);
                    // Weighted gray from 0 to 255: 30, 59 and 11 per cent of red, green and blue.
                    int gray = ((pixel >> 16 & 0xff) * 30 + (pixel >> 8 & 0xff) * 59 + (pixel & 0xff) * 11) / 100;
                    // A pixel prints only when mostly opaque (alpha above 0x80) and darker than
                    // mid gray: opaque black gives gray 0 and prints, while white (255) and
                    // transparent pixels stay blank.
                    boolean dark = (pixel >>> 24) > 0x80 && gray < 128;
                    if (dark) {
                        data[row * rowBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                    }
                }
            }
            // Pending text is moved out first, so lines drawn before the image stay before it in
            // the output.
            flushText();
            // The CG command takes the width in bytes and the height in rows, then the raw bits; a
            // line break ends it.
            parts.add(("CG " + rowBytes + " " + h + " " + x + " " + y + " ").getBytes(PRINTER_CHARSET));
            parts.add(data);
            parts.add("\r\n".getBytes(PRINTER_CHARSET));
        }

        @Override
        public void printAndFeed(PrintCallback callback) {
            // The callback runs at once and only means the lines were added; the bytes are sent
            // later by outPrinter.
            line("FORM");
            line("PRINT");
            if (callback != null) {
                callback.onPrintSuccess();
            }
        }

        @Override
        public void feedToNextLabel() {
            line("FORM");
        }

        byte[] toBytes() throws IOException {
            // Text drawn after the last image is moved into parts first.
            flushText();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The header is built here, after every draw call, because setPage may have set the
            // size at any point; the height is clamped to 0 or more.
            String header = "! 0 200 200 " + Math.max(0, height) + " 1\r\n"
                    + (pageOpen && width > 0 ? "PAGE-WIDTH " + width + "\r\n" : "");
            out.write(header.getBytes(PRINTER_CHARSET));
            for (Object part : parts) {
                // Every element of parts is a byte array, so the cast holds.
                out.write((byte[]) part);
            }
            return out.toByteArray();
        }

        /**
         * Each command ends with CR LF.
         */
        private void line(String command) {
            body.append(command).append("\r\n");
        }

        private void flushText() {
            // An empty body adds nothing, so images drawn back to back leave no empty parts.
            if (body.length() > 0) {
                parts.add(body.toString().getBytes(PRINTER_CHARSET));
                body.setLength(0);
            }
        }
    }
}

/*
 * Turns an XML print template into a list of commands and runs them on the manager's single print
 * thread, followed by one print-and-feed call. Parsing uses the native parseXML when the library
 * loaded and XmlCommandParser otherwise. The printer protocol comes from the factory selected in
 * BluetoothPrinterManager, so selectPrinterFactory must be called before print.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.content.Context;
import android.widget.Toast;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.command.IPrintCommand;
import com.milavan.sdk.cnbluetoothprinter.command.XmlCommandParser;

import java.lang.ref.WeakReference;
import java.util.List;

public class PrintHelper {
    /**
     * True only when the library loaded; it decides which parser print uses.
     */
    private static boolean nativeParser;
    static{
        try {
            System.loadLibrary("parse-xml-lib");
            nativeParser = true;
        } catch (UnsatisfiedLinkError e) {
            // Without the native library the template is read by XmlCommandParser.
        }
    }

    private CNCBluetoothPrinterProtocol printerProtocol;
    private static PrintHelper instance;
    private WeakReference<Context> context;

    public CNCBluetoothPrinterProtocol getPrinterProtocol() {
        // Each call asks the selected factory for a new protocol object. With no factory selected,
        // the last one created is returned, or null if none ever was.
        if(BluetoothPrinterManager.getInstance().getSelectedPrinterFactory()!=null){
            printerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothPrinter();
        }
        return printerProtocol;
    }

    private PrintHelper() {

    }

    private void setContext(Context context){
        this.context = new WeakReference<>(context);
    }

    public Context getContext() {
        return context.get();
    }
    public static PrintHelper getInstance() {
        if (instance == null) {
            instance = new PrintHelper();
        }
        return instance;
    }

    /**
     * 打印方法
     * @param paperWidth 纸宽
     */
    public void print(final Context context, String xmlStr, int paperWidth, final CNCBluetoothPrinterProtocol.PrintCallback printCallback) {
        // With no printer protocol nothing is queued; a toast is shown only when a context was
        // given.
        if (getPrinterProtocol() == null) {
            if(context!=null)
            Toast.makeText(context, R.string.cnc_bluetooth_choose_printer, Toast.LENGTH_SHORT).show();
            return ;
        }

        setContext(context);
        final List<IPrintCommand> commands = nativeParser ? parseXML(xmlStr, BluetoothPrinterManager.getInstance().getPrinterType(),paperWidth) : XmlCommandParser.parse(xmlStr, paperWidth);
        final int length = commands.size();

        // Each command is its own task, and the single-thread pool runs them in list order, so the
        // feed task queued after the loop runs last.
        for(int index = 0; index < length; index++){
            final IPrintCommand tempCommand = commands.get(index);

            BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The protocol is fetched when the task runs, so it comes from the factory
                    // selected at that moment.
                    tempCommand.execute(getPrinterProtocol());
                }
            });
        }

        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                getPrinterProtocol().printAndFeed(printCallback);
            }
        });
    }


    /**
     * 由native库解析XML打印模板，生成打印指令列表
     */
    private native List<IPrintCommand> parseXML(String xmlStr, int printerType, int paperWidth);
}

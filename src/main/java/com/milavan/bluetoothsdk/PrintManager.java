/*
 * Looks up bonded Bluetooth printers, connects to a matching one and prints a label with fixed
 * sample data. Control passes through three nested callbacks: device list, connection result, then
 * print result.
 */
package com.milavan.bluetoothsdk;

import android.content.Context;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.bluetoothsdk.print.PrintLocalHelper;
import com.milavan.bluetoothsdk.print.XmlModel;
import com.milavan.bluetoothsdk.print.XmlProcess;
import com.milavan.sdk.cnbluetoothprinter.PrintHelper;

import java.util.List;

public class PrintManager {

    public void print(final Context context) {
        final PrintLocalHelper printHelper = new PrintLocalHelper();
        printHelper.getBondedDevices(new PrintLocalHelper.PrintListener() {
            @Override
            public void result(List<PrintLocalHelper.PrintLocalModel> list) {
                if (list != null) {
                    for (PrintLocalHelper.PrintLocalModel model : list) {
                        // Matching is by substring, so every bonded device whose name contains
                        // "320" gets its own connect attempt and, if connected, its own print.
                        if (model.name.contains("320")) {
                            printHelper.connect(model, new PrintLocalHelper.ConnectListener() {
                                @Override
                                public void result(boolean connect) {
                                    if (connect) {

                                        // This XmlModel is the label content and hides the loop's
                                        // device model within this callback.
                                        XmlModel model = new XmlModel();
                                        model.waybillCode = "9999999999";
                                        model.datoubi = "杭州";
                                        model.consolidationName = "杭州";
                                        model.senderName = "张三";
                                        model.senderMobile = "1888888888";
                                        model.senderAddress = "杭州杭州杭州杭州杭州杭州杭州";
                                        model.recipientName = "张三";
                                        model.recipientMobile = "1888888888";
                                        model.recipientAddress = "杭州杭州杭州杭州杭州杭州杭州";
                                        model.weight = "1";
                                        model.name = "其他";
                                        // Turns the label model into the printer content string
                                        // that PrintHelper sends.
                                        String printContent = XmlProcess.process(context, model);


                                        PrintHelper.getInstance().print(context, printContent, 0, new CNCBluetoothPrinterProtocol.PrintCallback() {
                                            // Both print callbacks are empty, so success or
                                            // failure is not reported back to print's caller.
                                            @Override
                                            public void onPrintSuccess() {
                                            }

                                            @Override
                                            public void onPrintFail(int i) {
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }


}

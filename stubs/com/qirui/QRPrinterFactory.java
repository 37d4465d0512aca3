// Stand-in for the Qirui printer driver's QRPrinterFactory (com.qirui): a printer that connects to any address, has paper, and
// keeps each drawn command it is sent as one text line (getSentBytes), as the JQ stand-in does.
package com.qirui;

import android.content.Context;

import com.jiqiang.JqPrinterFactory;

public class QRPrinterFactory extends JqPrinterFactory {

    public QRPrinterFactory(Context context, String printerName) {
    }
}

package com.milavan.btlibrary.ble.listener;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

/**
 * Outcome of one print job (PrinterManager.outPrinter). onEvent reports the steps of the job:
 * the printer, the event code (PrinterManager.EVENT_*), a message and the bytes sent so far.
 */
public interface PrintListener {
    void onPrintSuccess();

    void onPrintFail(int errorCode);

    void onEvent(IOutPrinter printer, int event, String message, int progress);
}

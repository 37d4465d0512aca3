// Stand-in for the HPRT printer driver's HprtFactory (com.hprt): drives the HPRT printer stand-in
// (HPRTAndroidSDK.HPRTPrinterHelper), sending it each drawn command as one text line, then PRINT.
package com.hprt;

import com.jiqiang.JqPrinterFactory;

import HPRTAndroidSDK.HPRTPrinterHelper;

public class HprtFactory extends JqPrinterFactory {

    /** One printer per factory: the app asks the factory for a new manager or printer on every call. */
    private final HPRTPrinterHelper printerHelper = new HPRTPrinterHelper(null, "HPRT");

    /** The printer stand-in this factory drives. */
    public HPRTPrinterHelper getPrinterHelper() {
        return printerHelper;
    }

    @Override
    protected void send(String line) {
        printerHelper.Single(new String[]{line});
    }

    @Override
    protected boolean connect(String address) {
        try {
            return printerHelper.PortOpen("Bluetooth," + address) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void close() {
        printerHelper.PortClose();
    }

    @Override
    protected int printerState() {
        if (!printerHelper.IsOpened()) return 3;
        return printerHelper.Getpaperstatus() != 0 ? 2 : 0;
    }
}

// Stand-in for the Seuic scanner SDK's ScannerFactory (com.seuic.scanner): hands out the one stand-in Scanner.
package com.seuic.scanner;

import android.content.Context;

public class ScannerFactory {
    private static Scanner sScanner;

    public static synchronized Scanner getScanner(Context context) {
        if (sScanner == null) {
            sScanner = new Scanner();
        }
        return sScanner;
    }
}

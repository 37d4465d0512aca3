// Stand-in for the Chainway (rscja) scanner service binding of system 7+ (com.rscja.team.qcom.scanner): no scanner service here;
// like the legacy binding (LegacyScanner), settings are accepted and ignored, no barcode is ever read.
package com.rscja.team.qcom.scanner;

public class NewActionUtility extends LegacyScanner {
    private static NewActionUtility sInstance;

    public static synchronized NewActionUtility getInstance() {
        if (sInstance == null) sInstance = new NewActionUtility();
        return sInstance;
    }
}

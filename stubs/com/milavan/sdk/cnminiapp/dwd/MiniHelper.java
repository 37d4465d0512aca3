/** Stand-in for the courier mini-app SDK's helper (com.milavan.sdk.cnminiapp.dwd.MiniHelper): keeps whether mini apps run in test (debug) mode. */
package com.milavan.sdk.cnminiapp.dwd;

public class MiniHelper {
    private static boolean testMini;

    public static void setTestMini(boolean test) {
        testMini = test;
    }
}

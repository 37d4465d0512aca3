/** Stand-in for the courier mini-app SDK's dp-SDK start-up (com.milavan.sdk.cnminiapp.dpsdk.DpSdkIniter): the mini container that would carry the dp plugins' actions is not rebuilt, so nothing is set up. */
package com.milavan.sdk.cnminiapp.dpsdk;

public class DpSdkIniter {
    public static void init() {
    }
}

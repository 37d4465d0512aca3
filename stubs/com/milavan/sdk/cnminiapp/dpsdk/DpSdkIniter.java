/** Stand-in for the courier mini-app SDK's dp-SDK start-up (com.milavan.sdk.cnminiapp.dpsdk.DpSdkIniter): the dp plugin framework is not in this build, so nothing is set up. */
package com.milavan.sdk.cnminiapp.dpsdk;

public class DpSdkIniter {
    public static void init() {
    }
}

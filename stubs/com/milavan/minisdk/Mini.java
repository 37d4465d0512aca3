/** Stand-in for the mini-app SDK's entry (com.milavan.minisdk.Mini): the mini-app container is not rebuilt; init keeps the configuration. */
package com.milavan.minisdk;

public class Mini {
    private static MiniConfig config;

    public static void init(MiniConfig miniConfig) {
        config = miniConfig;
    }
}

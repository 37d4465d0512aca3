package com.alibaba.wireless.security.aopsdk;

/** Holds the one bridge that all privacy wrappers hand their calls to. */
public class AopManager {

    private static final AopManager INSTANCE = new AopManager();

    private final AopBridge bridge = new AopBridge();

    public static AopManager getInstance() {
        return INSTANCE;
    }

    public AopBridge getBridge() {
        return bridge;
    }
}

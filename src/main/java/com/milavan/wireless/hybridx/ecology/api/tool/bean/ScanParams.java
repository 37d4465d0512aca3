package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * Scan request: type 0 reads every code kind; other values pick one kind.
 */
public class ScanParams {
    public int type;
}

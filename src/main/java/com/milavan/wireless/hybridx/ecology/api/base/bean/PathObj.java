package com.milavan.wireless.hybridx.ecology.api.base.bean;

/**
 * A local file path and the virtual path that hybrid pages use for it.
 */
public class PathObj {
    public String actualFilePath;
    public String virtualFilePath;
}

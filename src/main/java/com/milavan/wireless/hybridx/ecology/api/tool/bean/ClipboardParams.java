package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * Text to put on the clipboard.
 */
public class ClipboardParams {
    public String text;
}

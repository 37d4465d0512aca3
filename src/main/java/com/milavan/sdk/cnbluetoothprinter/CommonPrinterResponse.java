package com.milavan.sdk.cnbluetoothprinter;

import com.alibaba.fastjson.annotation.JSONField;

/** What to print: the XML print commands and the paper orientation they are laid out for. */
public class CommonPrinterResponse {

    @JSONField(name = "xml_content")
    public String xmlContent;

    public int orientation;
}

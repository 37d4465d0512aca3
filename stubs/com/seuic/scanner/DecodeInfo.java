// Stand-in for the Seuic scanner SDK's DecodeInfo (com.seuic.scanner): one decoded barcode and its type.
package com.seuic.scanner;

public class DecodeInfo {
    public String barcode;
    public String codetype;
    public int length;
}

/** Stand-in for the Alipay scan engine's TBarResult (com.alipay.streammedia.qr): one code read from a frame, its text and its engine code type; only the members the code calls. */
package com.alipay.streammedia.qr;

public class TBarResult {
    public String content;
    public int type;
}

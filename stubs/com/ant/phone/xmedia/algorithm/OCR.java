// Stand-in for the mini-app/H5 container framework's OCR (com.ant.phone.xmedia.algorithm): TODO
package com.ant.phone.xmedia.algorithm;

public class OCR {
    public Object getExtraData(String arg0) { return null; }
    public Object init(String arg0, String arg1, String[] arg2, String arg3) { return null; }
    public void release() { }
    public java.util.List run(com.ant.phone.xmedia.params.AFrame arg0, float[] arg1, int arg2, java.util.Map arg3) { return null; }

    public static class Options {
    }

    public static class Result {
    }
}

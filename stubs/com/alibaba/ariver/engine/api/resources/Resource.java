// Stand-in for the mini-app container (Ariver)'s Resource (com.alibaba.ariver.engine.api.resources): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.engine.api.resources;

public class Resource {
    public void addHeader(String arg0, String arg1) { }
    public byte[] getBytes() { return null; }
    public boolean getHeaders() { return false; }
    public String getUrl() { return null; }
    public void setBytes(byte[] arg0) { }
}

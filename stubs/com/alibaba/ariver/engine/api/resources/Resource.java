// Stand-in for the mini-app/H5 container framework's Resource (com.alibaba.ariver.engine.api.resources): TODO
package com.alibaba.ariver.engine.api.resources;

public class Resource {
    public void addHeader(String arg0, String arg1) { }
    public Object getBytes() { return null; }
    public boolean getHeaders() { return false; }
    public String getUrl() { return null; }
    public void setBytes(byte[] arg0) { }
}

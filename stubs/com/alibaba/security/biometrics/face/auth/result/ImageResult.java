// Stand-in for the biometrics SDK's ImageResult (com.alibaba.security.biometrics.face.auth.result): one kept image and its scores.
package com.alibaba.security.biometrics.face.auth.result;

public class ImageResult {
    private String p;
    private float q, b, gb, mb;
    private long t;

    public String getP() { return p; }
    public void setP(String v) { p = v; }
    public float getQ() { return q; }
    public void setQ(float v) { q = v; }
    public float getB() { return b; }
    public void setB(float v) { b = v; }
    public float getGb() { return gb; }
    public void setGb(float v) { gb = v; }
    public float getMb() { return mb; }
    public void setMb(float v) { mb = v; }
    public long getT() { return t; }
    public void setT(long v) { t = v; }
}

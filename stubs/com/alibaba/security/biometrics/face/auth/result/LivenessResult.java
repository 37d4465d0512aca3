// Stand-in for the biometrics SDK's LivenessResult (com.alibaba.security.biometrics.face.auth.result): the whole check's record.
package com.alibaba.security.biometrics.face.auth.result;

import java.util.ArrayList;
import java.util.List;

public class LivenessResult {
    private String aid, did, sid, uid, k;
    private ImageResult qi;
    private final List<ActionResult> as = new ArrayList<ActionResult>();
    private long bt, et;
    private int rt;

    public void setAid(String v) { aid = v; }
    public void setDid(String v) { did = v; }
    public void setSid(String v) { sid = v; }
    public void setUid(String v) { uid = v; }
    public String getK() { return k; }
    public void setK(String v) { k = v; }
    public ImageResult getQi() { return qi; }
    public void setQi(ImageResult v) { qi = v; }
    public List<ActionResult> getAs() { return as; }
    public long getBt() { return bt; }
    public void setEt(long v) { et = v; }
    public void addActionResult(ActionResult r) { as.add(r); }
    public void setBt(long v) { bt = v; }
    public int getRt() { return rt; }
    public void increaseRetryTime() { rt++; }
}

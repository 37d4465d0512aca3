// Stand-in for the biometrics SDK's ActionResult (com.alibaba.security.biometrics.face.auth.result): images and failures of an action.
package com.alibaba.security.biometrics.face.auth.result;

import java.util.ArrayList;
import java.util.List;

public class ActionResult {
    private ArrayList<ImageResult> is = new ArrayList<ImageResult>();
    private final List<Mine> mines = new ArrayList<Mine>();
    private long bt, et;
    private int at, td;

    public void addImageResult(ImageResult r) { is.add(r); }
    public ArrayList<ImageResult> getIs() { return is; }
    public void setIs(ArrayList<ImageResult> v) { is = v; }
    public void addMine(Mine m) { mines.add(m); }
    public void setBt(long v) { bt = v; }
    public void setEt(long v) { et = v; }
    public void setAt(int v) { at = v; }
    public void setTd(int v) { td = v; }
    public List<Mine> getMines() { return mines; }
}

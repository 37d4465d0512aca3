// Stand-in for the xMedia vision engine's OCR (com.ant.phone.xmedia.algorithm): the native text recogniser is not in this build. init succeeds only when every model file exists; run recognises nothing (an empty result list), so callers go down their "no result" path.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OCR {
    public static class Options {
        public String algoConfig;
        public int roiImageOutput;
        public String xnnConfig;
    }

    public static class Result {
        public String label;
        public float conf;
    }

    private boolean ready;

    public boolean init(String bizType, String bizId, String[] modelPaths, Options options) {
        if (modelPaths == null || modelPaths.length == 0) {
            return false;
        }
        for (String path : modelPaths) {
            if (path == null || !new File(path).isFile()) {
                return false;
            }
        }
        ready = true;
        return true;
    }

    public List<Result> run(AFrame frame, float[] roi, int rotation, Map<String, Object> params) {
        return ready ? new ArrayList<Result>() : null;
    }

    public Object getExtraData(String key) {
        return null;
    }

    public void release() {
        ready = false;
    }
}

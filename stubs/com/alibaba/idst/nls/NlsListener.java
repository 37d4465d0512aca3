// Stand-in for the NLS speech SDK's NlsListener (com.alibaba.idst.nls): receives recognition and TTS results.
package com.alibaba.idst.nls;

public abstract class NlsListener {
    public static class RecognizedResult {
        public String asr_out;
        public String results;
        public int status_code;
    }

    public void onRecognizingResult(int status, RecognizedResult result) {
    }

    public void onServiceStatChanged(boolean netStat, boolean recogStat) {
    }

    public void onTtsResult(int status, byte[] data) {
    }
}

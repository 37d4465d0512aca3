package com.milavan.wireless.sdk.ai.local;

import android.app.Activity;
import android.os.Bundle;

import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.result.NormalOcrResult;
import com.milavan.wireless.sdk.ai.result.OcrResultListener;

/**
 * Stand-in for the on-device OCR camera screen: there is no recognition engine here, so it
 * reports an unsuccessful result to the listener that AI.ocr stored and finishes.
 */
public class LocalOcrActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long listenerId = getIntent().getLongExtra(AI.LISTENER_ID, 0);
        OcrResultListener listener = AI.getInstance().getOcrResultListener(listenerId);
        if (listener != null) {
            listener.onResult(new NormalOcrResult());
        }
        AI.getInstance().removeListener(listenerId);
        finish();
    }
}

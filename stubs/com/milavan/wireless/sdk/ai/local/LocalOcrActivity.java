// Stand-in for the on-device OCR camera screen (com.milavan.wireless.sdk.ai.local.LocalOcrActivity): it takes one camera frame,
// runs the OCR engine on it (the engine reads only what a device feeds it, "device.ocr.text") and reads the ID card's labelled
// lines into the result for the listener that AI.ocr stored; with no card field read the result is unsuccessful. Then it finishes.
package com.milavan.wireless.sdk.ai.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.benjaminwan.ocrlibrary.OcrEngine;
import com.benjaminwan.ocrlibrary.TextBlock;
import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.result.IDCardResult;
import com.milavan.wireless.sdk.ai.result.NormalOcrResult;
import com.milavan.wireless.sdk.ai.result.OcrResultListener;

public class LocalOcrActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long listenerId = getIntent().getLongExtra(AI.LISTENER_ID, 0);
        OcrResultListener listener = AI.getInstance().getOcrResultListener(listenerId);
        if (listener != null) {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            listener.onResult(readCard(new OcrEngine(this, null, "").detect(frame, null, 640).getTextBlocks()));
        }
        AI.getInstance().removeListener(listenerId);
        finish();
    }

    private static NormalOcrResult<IDCardResult> readCard(Iterable<TextBlock> lines) {
        IDCardResult card = new IDCardResult();
        for (TextBlock block : lines) {
            String line = block.getText().replaceAll("\\s", "");
            if (line.startsWith("姓名")) {
                card.name = line.substring(2);
            } else if (line.startsWith("性别")) {
                int i = line.indexOf("民族");
                card.sex = line.substring(2, i < 0 ? line.length() : i);
                if (i >= 0) card.ethnicity = line.substring(i + 2);
            } else if (line.startsWith("民族")) {
                card.ethnicity = line.substring(2);
            } else if (line.startsWith("出生")) {
                card.birth = line.substring(2);
            } else if (line.startsWith("住址")) {
                card.address = line.substring(2);
            } else if (line.startsWith("公民身份号码")) {
                card.number = line.substring(6);
            } else if (line.startsWith("签发机关")) {
                card.authority = line.substring(4);
            } else if (line.startsWith("有效期限")) {
                card.expiry = line.substring(4);
            }
        }
        card.side = card.authority != null || card.expiry != null ? "back" : "front";
        NormalOcrResult<IDCardResult> result = new NormalOcrResult<>();
        result.success = card.name != null || card.number != null || card.authority != null;
        result.data = result.success ? card : null;
        return result;
    }
}

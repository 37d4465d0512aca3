/*
 * Chains two decoders. Each frame goes first to MaYiDecodeEngine and goes to MilaVanDecodeEngine
 * only when the first gives no non-empty barcode. The first usable result is returned, or null if
 * neither engine finds one. Both inner engines are built in the constructor with the same
 * statistic helper, and each config passed to setDecodeConfig is handed to all three engines.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;

/**
 * 目前先支持蚂蚁扫码，菜鸟扫码双引擎
 */
public class DualDecodeEngine extends AbstractDecodeEngine {

    /**
     * Tries MaYiDecodeEngine first and falls back to MilaVanDecodeEngine.
     */
    public static final String ENGINE_NAME = "DualDecodeEngine";

    private DecodeEngine mayiDecodeEngine;

    private DecodeEngine milavanDecodeEngine;

    private Context context;

    public DualDecodeEngine(Context context) {
        this(context, null);
    }

    public DualDecodeEngine(Context context, CNStatisticInterface cnStatisticHelper) {
        super(cnStatisticHelper);
        this.context = context;
        // Inner engines share this engine's statistic helper, so their statistic() calls report.
        mayiDecodeEngine = new MaYiDecodeEngine(context, cnStatisticHelper);
        milavanDecodeEngine = new MilaVanDecodeEngine(context, cnStatisticHelper);
    }

    /**
     * This engine never calls statistic() itself; a hit is reported by whichever inner engine
     * produced it, under that engine's name.
     */
    @Override
    public DecodeResult decode(byte[] data, int width, int height) {
        DecodeResult decodeResult = mayiDecodeEngine.decode(data, width, height);
        // A result counts only when it carries a barcode string that is neither null nor empty;
        // anything else falls through to the second engine.
        if (decodeResult != null && decodeResult.getBarcodeResult() != null &&
                !TextUtils.isEmpty(decodeResult.getBarcodeResult().getBarcode())) {
            return decodeResult;
        } else {
            // The same frame bytes and size are passed unchanged to the second engine.
            decodeResult = milavanDecodeEngine.decode(data, width, height);
            if (decodeResult != null && decodeResult.getBarcodeResult() != null &&
                    !TextUtils.isEmpty(decodeResult.getBarcodeResult().getBarcode())) {
                return decodeResult;
            } else {
                // Null means neither engine found a code.
                return null;
            }
        }
    }

    @Override
    public void setDecodeConfig(DecodeConfig decodeConfig) {
        super.setDecodeConfig(decodeConfig);
        mayiDecodeEngine.setDecodeConfig(decodeConfig);
        milavanDecodeEngine.setDecodeConfig(decodeConfig);
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }
}

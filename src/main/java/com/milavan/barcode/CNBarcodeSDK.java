package com.milavan.barcode;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The app's barcode decoder for camera frames: finds a one-dimensional code (CODE128 and the other
 * parcel label families) in the luminance plane of a frame, read across as it is or turned by 90
 * degrees. Decoding is handed to the ZXing library.
 */
public class CNBarcodeSDK {

    private static final MultiFormatReader READER = new MultiFormatReader();

    static {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        READER.setHints(hints);
    }

    public static void init(Context context) {
    }

    /**
     * Decodes a frame whose first width × height bytes are its luminance; the last argument names
     * the orientations to try (2: as it is and turned). Returns the code's text, or null.
     */
    public static synchronized String processData(byte[] data, int length, int width, int height, int orientations) {
        if (data == null || width <= 0 || height <= 0 || Math.min(length, data.length) < width * height) {
            return null;
        }
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (text == null && orientations >= 2) {
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + height - y - 1] = data[y * width + x];
                }
            }
            text = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
        }
        return text;
    }

    private static String decode(PlanarYUVLuminanceSource source) {
        try {
            Result result = READER.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            READER.reset();
        }
    }
}

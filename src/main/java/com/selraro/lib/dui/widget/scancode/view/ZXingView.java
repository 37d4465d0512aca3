/*
 * Plugs a ZXing MultiFormatReader into QRCodeView. setType turns a BarcodeType into decode hints
 * that the reader holds. processData runs on the decode thread for each preview frame: it cuts the
 * frame to the scan box when the box fits and decodes the luminance plane with those hints. The
 * constructor applies HIGH_FREQUENCY so hints exist before the first frame.
 */
package com.selraro.lib.dui.widget.scancode.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selraro.lib.dui.widget.scancode.utils.BarcodeType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QRCodeView that reads codes with ZXing, limited to the formats of the chosen BarcodeType
 * and to the scan box when it is shown.
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader mReader = new MultiFormatReader();
    private BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setType(BarcodeType.HIGH_FREQUENCY, null);
    }

    /** Formats to read; for CUSTOM the hints name them. */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hints) {
        mBarcodeType = type == null ? BarcodeType.HIGH_FREQUENCY : type;
        Map<DecodeHintType, Object> h = new EnumMap<>(DecodeHintType.class);
        // CUSTOM with hints uses the caller's hints as given, copied into a new map, with no
        // TRY_HARDER or character set added. CUSTOM without hints takes the else branch below.
        if (mBarcodeType == BarcodeType.CUSTOM && hints != null) {
            h.putAll(hints);
        } else {
            List<BarcodeFormat> formats = new ArrayList<>();
            switch (mBarcodeType) {
                case ONE_DIMENSION:
                    formats.add(BarcodeFormat.CODABAR);
                    formats.add(BarcodeFormat.CODE_39);
                    formats.add(BarcodeFormat.CODE_93);
                    formats.add(BarcodeFormat.CODE_128);
                    formats.add(BarcodeFormat.EAN_8);
                    formats.add(BarcodeFormat.EAN_13);
                    formats.add(BarcodeFormat.ITF);
                    formats.add(BarcodeFormat.UPC_A);
                    formats.add(BarcodeFormat.UPC_E);
                    break;
                case TWO_DIMENSION:
                    formats.add(BarcodeFormat.AZTEC);
                    formats.add(BarcodeFormat.DATA_MATRIX);
                    formats.add(BarcodeFormat.MAXICODE);
                    formats.add(BarcodeFormat.PDF_417);
                    formats.add(BarcodeFormat.QR_CODE);
                    break;
                case ONLY_QR_CODE:
                    formats.add(BarcodeFormat.QR_CODE);
                    break;
                case ONLY_CODE_128:
                    formats.add(BarcodeFormat.CODE_128);
                    break;
                case ONLY_EAN_13:
                    formats.add(BarcodeFormat.EAN_13);
                    break;
                case HIGH_FREQUENCY:
                    formats.add(BarcodeFormat.QR_CODE);
                    formats.add(BarcodeFormat.UPC_A);
                    formats.add(BarcodeFormat.EAN_13);
                    formats.add(BarcodeFormat.CODE_128);
                    break;
                // ALL and a hint-less CUSTOM reach this branch. With no POSSIBLE_FORMATS hint, the
                // reader tries every format it supports.
                default:
                    break;
            }
            if (!formats.isEmpty()) {
                h.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            }
            // TRY_HARDER trades speed for a more thorough search. CHARACTER_SET tells the decoder
            // which charset to assume when a code does not say.
            h.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            h.put(DecodeHintType.CHARACTER_SET, "utf-8");
        }
        mReader.setHints(h);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        Rect rect = mScanBoxView == null ? null : mScanBoxView.getScanBoxAreaRect(height);
        PlanarYUVLuminanceSource source;
        try {
            // The frame is cropped only to a rect that lies fully inside it with non-zero size,
            // because PlanarYUVLuminanceSource rejects a crop outside the data. Otherwise, or with
            // no box, the whole frame is decoded.
            if (rect != null && rect.left >= 0 && rect.top >= 0 && rect.right <= width && rect.bottom <= height
                    && rect.width() > 0 && rect.height() > 0) {
                source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } else {
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            // decodeWithState reuses the hints from setType instead of setting them again for each
            // frame.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Clears the reader's per-decode state after every attempt, hit or miss.
            mReader.reset();
        }
    }
}

/*
 * Implements IToolService with ZXing and Android system services. It renders text as CODE_128 or
 * QR bitmaps, decodes a code from an image file, opens the dialer, and reads and writes the
 * primary clipboard. Scan and signature open ScanActivity or SignatureActivity and pass only a
 * random listener id; the caller's callback waits under that id in the static scanCallBacks or
 * signatureCallBacks map. init must run first for the clipboard and signature features, which
 * otherwise answer false, null or an error. Both OCR methods answer error -1.
 */
package com.milavan.wireless.toolservice;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.milavan.wireless.hybridx.ecology.api.tool.IToolService;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.SignatureParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tool service behind HxToolSdk: bar/QR code images, code recognition from a picture, the scan
 * and signature screens (answered through the callback maps they read), phone calls and the
 * clipboard. OCR needs an engine this build does not carry and answers an error.
 */
public class ToolService implements IToolService {

    /**
     * Static so the scan and signature screens can look a callback up by the id in their Intent;
     * concurrent because entries are added here and reached from those screens.
     */
    public static final Map<String, CallBack<String>> scanCallBacks = new ConcurrentHashMap<>();
    public static final Map<String, CallBack<String>> signatureCallBacks = new ConcurrentHashMap<>();

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Renders the ZXing BitMatrix into an ARGB_8888 bitmap row by row. w and h are read from the
     * matrix rather than taken from the arguments, so the pixel array matches what ZXing produced.
     * Any exception from encoding returns null instead of propagating.
     */
    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The index is row-major: in a 3-wide matrix, module (x=2, y=1) lands at 1*3+2
                    // = 5.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Bitmap barCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    @Override
    public Bitmap qrCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    @Override
    public void ocrPhone(String path, CallBack<String> callBack) {
        // The path is never read; a null callback makes the call a no-op.
        if (callBack != null) {
            callBack.onError(-1, "ocr not supported");
        }
    }

    @Override
    public void ocrIdcard(String path, boolean isFront, CallBack<OcrIdcardInfo> callBack) {
        if (callBack != null) {
            callBack.onError(-1, "ocr not supported");
        }
    }

    @Override
    public void call(Activity activity, String phone, CallBack<Boolean> callBack) {
        // A missing activity and a blank or whitespace-only number are rejected before any Intent
        // is built.
        if (activity == null || phone == null || phone.trim().length() == 0) {
            if (callBack != null) {
                callBack.onError(-1, "phone is empty");
            }
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so onSuccess means the
        // dialer was started, not that a call was made.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        activity.startActivity(intent);
        if (callBack != null) {
            callBack.onSuccess(true);
        }
    }

    @Override
    public void scan(Activity activity, ScanParams scanParams, CallBack<String> callBack) {
        if (activity == null) {
            if (callBack != null) {
                callBack.onError(-1, "activity is null");
            }
            return;
        }
        // A fresh UUID per request keeps overlapping scans from replacing each other's callback;
        // the id is still sent when callBack is null, and no map entry exists for it then.
        String id = UUID.randomUUID().toString();
        if (callBack != null) {
            scanCallBacks.put(id, callBack);
        }
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra(ScanActivity.PARAM_LISTENER_ID, id);
        intent.putExtra(ScanActivity.PARAM_SCAN_TYPE, scanParams != null ? scanParams.type : 0);
        activity.startActivity(intent);
    }

    private ClipboardManager clipboard() {
        // Null until init has run; each clipboard method turns that into false or null.
        return mContext == null ? null : (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean setClipboard(ClipboardParams clipboardParams) {
        ClipboardManager cm = clipboard();
        if (cm == null || clipboardParams == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", clipboardParams.text));
        return true;
    }

    @Override
    public String getClipboard() {
        ClipboardManager cm = clipboard();
        // The clip may be absent or hold no items; only the first item's text is read, and an item
        // without text gives null.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    @Override
    public boolean clearClipboard() {
        ClipboardManager cm = clipboard();
        if (cm == null) {
            return false;
        }
        // Clears by writing an empty text clip, so a later getClipboard returns an empty string
        // rather than null.
        cm.setPrimaryClip(ClipData.newPlainText("text", ""));
        return true;
    }

    @Override
    public void getSignatureImage(SignatureParams signatureParams, CallBack<String> callBack) {
        if (mContext == null) {
            if (callBack != null) {
                callBack.onError(-1, "context is null");
            }
            return;
        }
        String id = UUID.randomUUID().toString();
        if (callBack != null) {
            signatureCallBacks.put(id, callBack);
        }
        Intent intent = new Intent(mContext, SignatureActivity.class);
        intent.putExtra(SignatureActivity.PARAM_LISTENER_ID, id);
        intent.putExtra(SignatureActivity.PARAM_TIP, signatureParams != null ? signatureParams.tips : null);
        // Needed because the screen is started from the stored Context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Reads a bar or QR code from the picture at path (type is not narrowed: every format is tried).
     */
    @Override
    public void identifyCode(String path, int type, CallBack<String> callBack) {
        if (callBack == null) {
            return;
        }
        // A null path or an undecodable file gets the same -101 error as a picture with no code in
        // it.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            callBack.onError(-101, "未识别到");
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels, stride w, for RGBLuminanceSource to turn into grey levels, which
        // HybridBinarizer thresholds before MultiFormatReader decodes; any decode failure lands in
        // the catch below.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            callBack.onSuccess(result.getText());
        } catch (Exception e) {
            callBack.onError(-101, "未识别到");
        }
    }
}

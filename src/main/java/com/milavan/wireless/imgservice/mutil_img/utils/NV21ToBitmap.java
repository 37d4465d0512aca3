/*
 * Converts NV21 camera frames to ARGB bitmaps with the RenderScript YUV-to-RGB intrinsic. The
 * input and output allocations are built on the first conversion from that frame's byte length and
 * size. Later frames reuse them until resetData forces a rebuild, so resetData is needed whenever
 * the frame size changes.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class NV21ToBitmap {
    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private Type.Builder yuvType, rgbaType;
    private Allocation in, out;

    public NV21ToBitmap(Context context) {
        rs = RenderScript.create(context);
        yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));

    }

    public Bitmap nv21ToBitmap(byte[] yuvData, int w, int h) {
        if (yuvType == null) {
            // Only yuvType is checked, so clearing it in resetData is enough to rebuild both
            // allocations on the next call.
            yuvType = new Type.Builder(rs, Element.U8(rs)).setX(yuvData.length);
            in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

            rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs))
                    .setX(w)
                    .setY(h);
            out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
        }
        in.copyFrom(yuvData);

        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);
        // A new bitmap is created for every frame, and the caller owns it.
        Bitmap bmpout = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.copyTo(bmpout);
        return bmpout;
    }

    public void resetData() {
        yuvType = null;
    }
}

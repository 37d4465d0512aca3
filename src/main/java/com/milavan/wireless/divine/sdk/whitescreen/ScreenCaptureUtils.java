/*
 * Captures pages as bitmaps and shrinks them to a small fixed width so pixel checks stay cheap.
 * Each snapshot method gets pixels from a different source: a window's decor view drawing cache, a
 * view drawn onto a new canvas, a view's own drawing cache, or a Flutter renderer. Each then
 * passes the result through zoomBitmap. The static settings are shared by all callers: the bitmap
 * config for canvas drawing, the background colour painted first, and the target width.
 * Cache-based capture copies the result whenever scaling handed back the cache bitmap itself,
 * since the cache is destroyed before returning.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import io.unicorn.embedding.android.FlutterView;

/**
 * 截屏相关工具、可设置背景、bitmap样式
 */
public class ScreenCaptureUtils {

    //默认是ARGB_8888大小是RGB_565的两倍，处理速度会慢一点。所以默认是RGB_565
    private static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    /**
     * Painted under the view in snapshotByView, so transparent areas show this colour; 0 is fully
     * transparent.
     */
    private static int BACKGROUND_COLOR = 0;
    private static Paint PAINT = new Paint();
    /**
     * Target width in pixels for zoomBitmap; 0 turns scaling off.
     */
    private static int scaleWidth=100;

    private final static String TAG = ScreenCaptureUtils.class.getSimpleName();

    public static void setBitmapConfig(Bitmap.Config mBitmapConfig) {
        if (mBitmapConfig == null) {
            return;
        }
        ScreenCaptureUtils.BITMAP_CONFIG = mBitmapConfig;
    }

    public static void setBackgroundColor(int backgroundColor) {
        ScreenCaptureUtils.BACKGROUND_COLOR = backgroundColor;
    }

    public static void setScaleWidth(int scaleWidth) {
        // Negative widths are ignored, while 0 is accepted and disables scaling.
        if(scaleWidth<0){
            return;
        }
        ScreenCaptureUtils.scaleWidth = scaleWidth;
    }

    public static Bitmap snapshotWithoutStatusBar(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bmp = decorView.getDrawingCache();
            if (null == bmp) {
                return null;
            }
            // The status bar height is cropped from the top, so the bitmap covers only the area
            // below it.
            int statusBarHeight = getStatusBarHeight();
            Bitmap bitmap = zoomBitmap(bmp,statusBarHeight);
            // zoomBitmap returns its input when scaling is off or fails, in which case the status
            // bar is cropped here instead.
            if (bitmap == bmp) {
                bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight() - statusBarHeight);
            }
            // If the crop covered the whole cache bitmap it can be that same object, so a copy is
            // taken before the cache is destroyed.
            bitmap = copyIfSame(bitmap, bmp);
            decorView.destroyDrawingCache();
            return bitmap;
        } catch (Exception ignored) {
        }

        return null;
    }

    public static Bitmap snapshotWithStatusBar(Activity activity) {
        try {
            //获取activity的根布局 -也就是decorView(android.widget.FrameLayout)。
            View decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bmp = decorView.getDrawingCache();
            if (null == bmp) {
                return null;
            }
            Bitmap bitmap = copyIfSame(zoomBitmap(bmp,0), bmp);
            decorView.destroyDrawingCache();
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "snapshotWithStatusBar: "+e.getMessage());
        }

        return null;
    }

    public static Bitmap snapshotByView(View view) {
        return snapshotByView(view, BITMAP_CONFIG);
    }

    public static Bitmap snapshotByFlutterView(FlutterView view) {
        try {
            // The renderer's bitmap is scaled, and the original is recycled only when scaling
            // produced a separate bitmap, so the returned one is never recycled here.
            Bitmap bitmap = view.getAttachedFlutterEngine().getRenderer().getBitmap();
            if(bitmap != null){
                Bitmap result = zoomBitmap(bitmap,0);
                if (result != bitmap) {
                    bitmap.recycle();
                }
                return result;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap snapshotByView(View view, Bitmap.Config bitmapConfig) {

        if (view == null || bitmapConfig == null) {
            return null;
        }
        try {
            // A zero width or height makes this throw, which is caught and turned into null.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(BACKGROUND_COLOR);
            // Lays the view out at its current bounds before drawing it onto the canvas.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
            return zoomBitmap(bitmap,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap snapshotByViewCache(View view) {
        if (view == null) {
            return null;
        }
        try {
            // 去除焦点和点击信息，防止截出焦点状态和点击状态
            view.clearFocus();
            view.setPressed(false);

            // The original cache flag and background colour are saved so both can be put back
            // after capture, on the null path as well as on success.
            boolean willNotCache = view.willNotCacheDrawing();
            // 强制允许绘制缓存
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            // A cache built earlier with a non-zero background would otherwise be reused, so it is
            // dropped and rebuilt with the transparent background.
            if (color != 0) {
                view.destroyDrawingCache();
            }
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();
            if (cacheBitmap == null) {
                view.setWillNotCacheDrawing(willNotCache);
                view.setDrawingCacheBackgroundColor(color);
                return null;
            }
            Bitmap bitmap = copyIfSame(zoomBitmap(cacheBitmap,0), cacheBitmap);
            // 别忘了恢复原始的值
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Crops off the top startHeight rows and scales the rest uniformly so its width becomes
     * scaleWidth. For a 1080 x 2340 bitmap with startHeight 60 and scaleWidth 100, the scale is
     * about 0.0926, and the 1080 x 2280 region becomes roughly 100 x 211. Any failure returns the
     * input unchanged, so callers compare identity to see whether scaling happened.
     */
    public static Bitmap zoomBitmap(Bitmap viewBpmp,int startHeight){
        if(scaleWidth<=0){
            return viewBpmp;
        }
        try {
            long start = System.currentTimeMillis();
            int sw=viewBpmp.getWidth();
            int sh=viewBpmp.getHeight()-startHeight;

            float scale=scaleWidth/(float)sw;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);//长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(viewBpmp, 0,startHeight, sw, sh,
                    matrix,true);
            Log.e("WhiteScreenManager", "zoomBitmap: "+(System.currentTimeMillis()-start));
            return resizeBmp;
        }catch (Exception e){
            return viewBpmp;
        }

    }

    /**
     * Returns result unless it is the very same object as source, in which case an immutable copy
     * is made, falling back to ARGB_8888 when the source reports no config.
     */
    private static Bitmap copyIfSame(Bitmap result, Bitmap source) {
        if (result != source) {
            return result;
        }
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        return source.copy(config, false);
    }

    public static int[] getScreenWidthHeight(Context context) {
        try {
            WindowManager wm = getSystemService(context, Context.WINDOW_SERVICE);
            Point size = new Point();
            // getRealSize, available from API 17, measures the full display including system bars;
            // older versions use getSize instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(size);
            } else {
                wm.getDefaultDisplay().getSize(size);
            }
            return new int[]{size.x, size.y};
        } catch (Exception e) {
            // Any failure, including a missing WindowManager, yields {0, 0}.
            return new int[]{0, 0};
        }
    }

    /**
     * Unchecked generic cast, so a wrong target type only fails at the caller's assignment; a null
     * context, an empty name or any exception gives null.
     */
    public static <T> T getSystemService(Context context, String serviceName) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        try {
            return (T) context.getSystemService(serviceName);
        } catch (Exception e) {
        }
        return null;
    }

    public static int getStatusBarHeight() {
        try {
            Resources resources = Resources.getSystem();
            // Looks up the platform dimension by name; an identifier of 0 means it does not exist,
            // and the height is then taken as 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId != 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {

        }
        return 0;
    }

}

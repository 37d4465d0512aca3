/*
 * Static helpers: an MD5 hex digest of a string, extraction of a file extension from a path or
 * URL, the scheme prefix checks that SimulateView.setBg uses to choose between URI and file
 * loading, and an endlessly repeating 30 px bob animation for hint icons.
 */
package com.milavan.wireless.simulate_operation.utils;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.milavan.wireless.simulate_operation.bean.Direction;

import java.security.MessageDigest;

public class SimulateUtils {

    /**
     * Milliseconds per one-way pass; with REVERSE repeats, a full out-and-back cycle takes 2000
     * ms.
     */
    public static final int DURATION = 1000;

    /**
     * Encodes the string as UTF-8, digests it and returns 32 lowercase hex characters; any
     * exception, including a null input failing inside the try, is printed and yields null.
     */
    public static final String MD5(final String s) {
        try {
            byte[] btInput = s.getBytes("UTF-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            return new String(encodeHex(md));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length;
     * masking before the shift avoids sign extension: byte 0xAF (-81) gives 0xA0 >>> 4 = 10, so
     * 'a', then 0x0F & -81 = 15, so 'f'.
     */
    private static char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;
        for (int j = 0; i < l; i++) {
            out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Cuts at the first '?' and returns the text after the last '.', or null for a null path, no
     * dot, or a trailing dot: "v/clip.mp4?t=1" gives "mp4", and "dir.v/file" gives "v/file", since
     * the dot may belong to a directory name.
     */
    public static String getMediaType(final String path) {

        if (path == null) {
            return null;
        }
        String url = path;
        int index = path.indexOf("?");
        if (index != -1 && index < path.length()) {
            url = path.substring(0, index);
        }
        String type = null;
        index = url.lastIndexOf(".");
        if (index != -1 && index < url.length() - 1) {
            type = url.substring(index + 1);
        }
        return type;
    }

    public static boolean isContent(String pathStr) {
        if (TextUtils.isEmpty(pathStr)) {
            return false;
        }

        return pathStr.startsWith("content://");
    }

    public static boolean isHasHttp(String pathStr) {
        if (TextUtils.isEmpty(pathStr)) {
            return false;
        }

        // Any string that starts with "http" passes, which already covers "https".
        return (pathStr.startsWith("http") || pathStr.startsWith("https"));
    }

    /**
     * Bobs the view 30 px from its rest position, linearly over 1 s, reversing while the view is
     * attached to a window; it stops on detach and starts again on re-attach. The
     * animator is not returned, so callers cannot cancel it here.
     */
    public static void hotAreaAnimate(View view, Direction direction) {
        ObjectAnimator animator = null;
        // The direction selects the property and the sign of the 30 px offset; default repeats
        // BOTTOM, and a null direction makes the switch throw NullPointerException.
        switch (direction) {
            case TOP:
                animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -30);
                break;
            case BOTTOM:
                animator = ObjectAnimator.ofFloat(view, "translationY", 0f, 30);
                break;
            case LEFT:
                animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -30);
                break;
            case RIGHT:
                animator = ObjectAnimator.ofFloat(view, "translationX", 0f, 30);
                break;
            default:
                animator = ObjectAnimator.ofFloat(view, "translationY", 0f, 30);
                break;
        }
        animator.setDuration(DURATION);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        final ObjectAnimator running = animator;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Cancel on detach leaves the animator not started, so re-attach starts it again,
                // while the isStarted check keeps an animator that is already running from being
                // restarted.
                if (!running.isStarted()) {
                    running.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                running.cancel();
            }
        });
        animator.start();
    }


}

/** Stand-in for the picture picker's PictureMimeType (com.milavan.gallery.config): the kind of media a pick offers. */
package com.milavan.gallery.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

/** Stand-in for the picture picker's PictureParameterStyle (com.milavan.gallery.style): look options of the picker screens. */
package com.milavan.gallery.style;

public class PictureParameterStyle {
    public boolean pictureExternalPreviewGonePreviewDelete;
}

package com.milavan.wireless.hybridx.ecology.api.image.bean;

import java.util.ArrayList;

/**
 * Parameters of image.previewImage: the image URLs and the index shown first.
 */
public class PreviewImageParams {
    public int current;
    public ArrayList<String> urls;
}

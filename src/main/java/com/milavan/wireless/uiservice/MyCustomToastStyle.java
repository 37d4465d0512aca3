/*
 * Toast style that puts either a drawable resource or a bitmap into the image view of the
 * inherited toast layout.
 */
package com.milavan.wireless.uiservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.toast.style.CustomToastStyle;

public class MyCustomToastStyle extends CustomToastStyle {
    /**
     * -1 means no resource image; the resource constructor overrides it, and the bitmap
     * constructor leaves it at -1.
     */
    private int  imgResId = -1;
    private Bitmap bitmap = null;
    public MyCustomToastStyle(int styleResId,int imgResId) {
        super(styleResId);
        this.imgResId = imgResId;

    }

    public MyCustomToastStyle(int styleResId,Bitmap bitmap) {
        super(styleResId);
        this.bitmap = bitmap;

    }


    @Override
    public View createView(Context context) {
        View view = super.createView(context);

        ImageView imageView = view.findViewById(R.id.image_view);
        // A resource id wins over a bitmap; with neither, the image view keeps the visibility the
        // layout gives it.
        if(imgResId != -1){
            imageView.setImageResource(imgResId);
            imageView.setVisibility(View.VISIBLE);
        }else if(bitmap != null){

            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }

        return view;
    }

}

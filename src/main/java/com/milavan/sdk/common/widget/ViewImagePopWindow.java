/*
 * Shows a list of image URLs in a ViewPager inside a focusable popup on a black background. Each
 * page is an ImageView that Picasso loads and that dismisses the popup when tapped. updateData
 * swaps the URL array, rebuilds every page and jumps without animation to the given index.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

/** Shows several pictures (by URL) over the screen, one a page, opened at the given one; a tap closes it. */
public class ViewImagePopWindow extends PopupWindow {

    private final Context mContext;
    private final ViewPager mPager;
    /**
     * Empty rather than null, so getCount works while the adapter is attached in the constructor,
     * before the first updateData. updateData also turns null into empty.
     */
    private String[] mUrls = new String[0];

    public ViewImagePopWindow(Context context, String[] urls, int position) {
        super(context);
        mContext = context;
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                Picasso.with(mContext).load(mUrls[index]).into(image);
                container.addView(image);
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity.
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
                // URLs show even at the same index.
                return POSITION_NONE;
            }
        });
        setContentView(mPager);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setFocusable(true);
        updateData(urls, position);
    }

    public void updateData(String[] urls, int position) {
        mUrls = urls == null ? new String[0] : urls;
        mPager.getAdapter().notifyDataSetChanged();
        // ViewPager clamps an index outside the pages to the nearest valid one.
        mPager.setCurrentItem(position, false);
    }
}

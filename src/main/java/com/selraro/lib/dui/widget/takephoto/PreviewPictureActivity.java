/*
 * Full-screen image preview. A static launcher passes a URL list and a starting index as intent
 * extras, and onCreate reads them and finishes when the list is missing or empty. The pager holds
 * one zoomable photo view per URL, and images are loaded lazily: each selected page loads itself
 * and its neighbours once, using each view's Boolean tag as a loaded flag. Destroying a page
 * clears its image and resets that flag, so the image is loaded again when the page comes back
 * into range, and tapping any image closes the activity.
 */
package com.selraro.lib.dui.widget.takephoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selraro.lib.dui.R;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.zoomimage.EasePhotoView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.zoomimage.PhotoViewAttacher;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

public class PreviewPictureActivity extends AppCompatActivity {

    private static final String CURRENT_INDEX = "CURRENT_INDEX";
    private static final String IMAGE_URL_LIST = "IMAGE_URL_LIST";
    private static final String TAG = "PreviewPicture";
    private ArrayList<String> imageUrlList;
    private int currentIndex;
    ScrollPhotoViewPager viewPager;
    TextView imagePageView;

    /**
     * A null or empty list starts nothing, and any exception thrown while starting the activity is
     * caught and printed instead of reaching the caller.
     */
    public static void previewPicture(Context context, ArrayList<String> imageUrlList, int currentIndex) {
        try {
            if (imageUrlList != null && imageUrlList.size() > 0) {
                Intent intent = new Intent(context, PreviewPictureActivity.class);
                intent.putExtra(IMAGE_URL_LIST, imageUrlList);
                intent.putExtra(CURRENT_INDEX, currentIndex);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrlList = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
        // The index defaults to 0 when the extra is absent.
        currentIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        if (imageUrlList == null || imageUrlList.size() <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_preview_picture);
        viewPager = (ScrollPhotoViewPager) findViewById(R.id.dui_view_pager);
        imagePageView = (TextView) findViewById(R.id.dui_image_page);
        initViewPager();
    }

    private void initViewPager() {
        imagePageView.setVisibility(View.VISIBLE);
        final List<View> dataList = new ArrayList<>();
        for (String imageUrl : imageUrlList) {
            EasePhotoView photoView = new EasePhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // False marks a page as not yet loaded; setCurrentImage casts this tag to Boolean, so
            // it must be set before any page is selected.
            photoView.setTag(false);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    PreviewPictureActivity.this.finish();
                }
            });
            dataList.add(photoView);
        }

        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(dataList) {
            @Override
            public void destroyItem(View container, int position, Object object) {
                super.destroyItem(container, position, object);
                // One view exists per page, so the position indexes dataList directly.
                View v = dataList.get(position);
                if(v instanceof ImageView) {
                    ImageView iv = (ImageView)v;
                    Drawable d = iv.getDrawable();
                    if(d != null && d instanceof BitmapDrawable) {
                        Bitmap b = ((BitmapDrawable)d).getBitmap();
                        if(b != null && !b.isRecycled()) {
                            // Clears the view's drawable, so it no longer holds the bitmap. The
                            // bitmap is not recycled: the loader's memory cache may hand it out again.
                            iv.setImageResource(0);
                        }
                    }
                }
                // Resetting the flag lets setCurrentImage load this page again once it is next to
                // the selected page.
                dataList.get(position).setTag(false);
                ((ViewPager) container).removeView(dataList.get(position));
            }
        };
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: position->" + position);
                setCurrentImage(viewPagerAdapter, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentIndex);
        // Selecting index 0 on a new pager fires no onPageSelected callback, so this call loads
        // the first images; for other indexes it runs twice, and the loaded tags keep the second
        // run from loading again.
        setCurrentImage(viewPagerAdapter, currentIndex);
    }

    private void setCurrentImage(ViewPagerAdapter imageAdapter, int position) {
        // The label is 1-based; for example, position 2 in a list of 5 shows "3/5".
        imagePageView.setText((position + 1) + "/" + imageUrlList.size());
        List<View> views = imageAdapter.getViews();
        if (views != null && views.size() > 0) {
            // Load only the current page and its direct neighbours
            int startPos = position - 1;
            startPos = startPos < 0 ? 0 : startPos;
            int endPos = position + 1;
            // The range is clamped to the list; for example, in a list of 3, position 0 loads 0..1
            // and position 2 loads 1..2.
            endPos = endPos >= imageUrlList.size() ? imageUrlList.size() - 1 : endPos;
            System.out.println("startPosition->" + startPos + "  endPosition->" + endPos);
            for (int i = startPos; i <= endPos; i++) {
                EasePhotoView proView = (EasePhotoView) views.get(i);
                // Views already marked as loaded are skipped, so a page is fetched once until it
                // is destroyed.
                if (proView == null || (Boolean) proView.getTag()) {
                    continue;
                }
                proView.setTag(true);
                String imageUrl = this.imageUrlList.get(i);
                if (imageUrl != null && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                    imageUrl = "file://" + imageUrl;
                }
                // Phenix loads the image into the view and shows the error drawable if loading
                // fails.
                Phenix.instance().load(imageUrl)
                        .error(R.drawable.dui_banner_error)
                        .into(proView);
            }


        }
    }
}

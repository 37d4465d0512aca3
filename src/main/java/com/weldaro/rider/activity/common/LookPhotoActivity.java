/*
 * Shows a swipeable, zoomable full-screen gallery of image URLs and can save the current image to
 * the album. jump reads imageUrls and currentIndex from a params map and starts LookPhotoActivity_
 * with them as extras. onCreate reads the extras back and closes if the list is empty.
 * initViewPager builds one photo view per URL, each tagged with its URL and closing the screen on
 * tap, and loads images only around the selected page. initViews shows the download button only
 * for the download ability, and onClick saves the current page's image.
 */
package com.weldaro.rider.activity.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.zoomimage.EasePhotoView;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.ViewPagerAdapter;
import com.selraro.lib.dui.widget.takephoto.ScrollPhotoViewPager;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@InsightNodeDef(key = "look_photo", desc = "图片预览")
public class LookPhotoActivity extends BaseActivity {

    private final static String TAG = "LookPhoto";
    ScrollPhotoViewPager viewPager;
    private ArrayList<String> imageUrlList;
    private int currentIndex;
    TextView imagePageView;
    View downloadView;
    private String ability;

    public static void jump(Context context, Map<String, Object> params) {
        if (params != null && params.size() > 0) {
            try {
                // The casts expect fastjson types. A non-JSONArray imageUrls, a non-string
                // element, or a missing or non-integer currentIndex throws, and the catch swallows
                // it, so nothing starts.
                JSONArray jsonArray = (JSONArray) params.get("imageUrls");

                if (jsonArray != null && jsonArray.size() > 0) {
                    ArrayList<String> imageUrlList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        imageUrlList.add((String) jsonArray.get(i));
                    }

                    int currentIndex = (int) params.get("currentIndex");
                    if (imageUrlList.size() <= 0) {
                        return;
                    }
                    // The ability extra is never set here, so initViews will not make the download
                    // button visible for a screen opened this way.
                    Intent intent = new Intent(context, LookPhotoActivity_.class);
                    intent.putExtra("image_url_list", imageUrlList);
                    intent.putExtra("current_index", currentIndex);
                    context.startActivity(intent);
                }

            } catch (Exception e) {
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrlList = getIntent().getStringArrayListExtra("image_url_list");
        ability = getIntent().getStringExtra("ability");
        currentIndex = getIntent().getIntExtra("current_index", 0);
        // A missing or empty list closes the screen, since the pager and page counter need at
        // least one image.
        if (imageUrlList == null || imageUrlList.size() <= 0) {
            finish();
        }
    }

    private void initViewPager() {
        imagePageView.setVisibility(View.VISIBLE);
        final List<View> viewList = new ArrayList<View>();
        //视图
        for (String imageUrl : imageUrlList) {
            EasePhotoView imageView = new EasePhotoView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The URL is kept in the tag so the page listener can load it later; no image is
            // loaded when the view is created.
            imageView.setTag(imageUrl);
            // Set the custom tap listener on this instance
            imageView.setOnViewTapListener((view1, x, y) -> finish());
            viewList.add(imageView);
        }
        //适配器
        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: position->" + position);
                // The counter is one-based: position 2 of 5 shows 3/5.
                imagePageView.setText((position + 1) + "/" + imageUrlList.size());
                List<View> tempViewList = viewPagerAdapter.getViews();
                if (tempViewList != null && tempViewList.size() > 0) {
                    // Only the selected page and its neighbours are loaded, clamped to the list.
                    // With 5 images, position 0 loads pages 0 to 1, position 2 loads 1 to 3, and
                    // position 4 loads 3 to 4.
                    int startPosition = (position - 1) < 0 ? 0 : position - 1;
                    int endPosition = (position + 1) < imageUrlList.size() ? position + 1 : (imageUrlList.size() - 1);

                    CNLog.d("startPosition->" + startPosition + "  endPosition->" + endPosition);

                    for (int index = startPosition; index <= endPosition; ++index) {
                        EasePhotoView imageView = (EasePhotoView) tempViewList.get(index);

                        if (imageView != null) {
                            String imageUrl = (String) imageView.getTag();
                            Phenix.instance().load(imageUrl).error(R.drawable.dwd_banner_error).into(imageView);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An index past the end is clamped to the last page; for example, index 7 with 3 images
        // becomes 2.
        if (currentIndex >= imageUrlList.size()) {
            currentIndex = imageUrlList.size() - 1;
        }
        // Page 0 is loaded by hand here because setting the pager to the item it already shows
        // does not fire onPageSelected. For any later index, setCurrentItem below fires the
        // listener, which does the loading.
        if (currentIndex <= 0) {
            imagePageView.setText("1/" + imageUrlList.size());
            List<View> tempViewList = viewPagerAdapter.getViews();
            if (tempViewList != null && tempViewList.size() > 0) {
                EasePhotoView imageView = (EasePhotoView) tempViewList.get(0);

                if (imageView != null) {
                    String imageUrl = (String) imageView.getTag();
                    Phenix.instance().load(imageUrl).error(R.drawable.dwd_banner_error).into(imageView);
                }
            }
        }
        viewPager.setCurrentItem(currentIndex);
    }

    void initViews() {
        initViewPager();
        // The download button appears only for the download ability; otherwise it keeps the
        // visibility set by the layout.
        if (TextUtils.equals(ability, "download")) {
            downloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the currently shown image to the album on an io thread, named by the current millis
     * plus ".png". A wait dialog shows while the image is fetched. The media scanner is then told
     * about the file so it appears in the gallery; a save the album refuses is reported as failed.
     */
    void onClick(View view) {
        if (view.getId() == R.id.dwd_download) {
            int index = viewPager.getCurrentItem();
            if (imageUrlList != null && imageUrlList.size() > 0) {
                if (index > imageUrlList.size()) {
                    return;
                }
                String imageUrl = imageUrlList.get(index);
                // The fetch has no target view. The progress listener shows the dialog, and the
                // success and failure listeners each dismiss it before doing their own work.
                Phenix.instance().load(imageUrl).succListener(event -> {
                    dismissProgressDialog();
                    // Saving and scanning run on an io scheduler, so toasts are posted back with
                    // runOnUiThread. Anything thrown in the save block lands in the second
                    // consumer.
                    Observable.just(event.getDrawable().getBitmap()).subscribeOn(Schedulers.io())
                            .subscribe(bitmap -> {
                                String imageName = System.currentTimeMillis() + ".png";
                                if (!FileUtils.saveBitmapToAlbum(bitmap,imageName)) {
                                    throw new IOException(imageName + " not saved");
                                }
                                // The scanned path is built from FILE_CACHE and the same name that
                                // was passed to saveBitmapToAlbum.
                                MediaScannerConnection.scanFile(LookPhotoActivity.this,
                                        new String[]{FileUtils.FILE_CACHE + imageName}, null, null);
                                runOnUiThread(() -> toast("图片下载成功"));
                            }, throwable -> {
                                runOnUiThread(() -> toast("图片下载失败，请打开文件存储权限后重试"));
                            });
                    return true;
                }).failListener(failPhenixEvent -> {
                    // A fetch failure ends here and never reaches the io save step.
                    dismissProgressDialog();
                    toast("图片保存失败");
                    return true;
                }).progressListener(1, (ProgressPhenixEvent event) -> {
                    showProgressDialog("");
                    return true;
                }).fetch();
            }
        }
    }

}

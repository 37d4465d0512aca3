/*
 * Shows a list of LocalMedia full-screen in a ViewPager, one zoomable PhotoView per page, with an
 * "n/total" title over it. Each page loads its picture through the shared PictureSelector image
 * engine. The caller passes data with setInternalPreviewData before the view is created.
 * onViewCreated then installs the adapter and page listener, clamps the start position and jumps
 * to it. Swiping updates curPosition and the title and calls the onPageChanged hook. A tap on a
 * photo calls onPreviewTap, which by default hands the activity a back press.
 */
package com.milavan.wireless.imgservice.mutil_img.select.fragent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.wireless.imgservice.mutil_img.PictureSelector;
import com.milavan.wireless.imgservice.mutil_img.select.entity.LocalMedia;
import com.milavan.wireless.imgservice.mutil_img.select.view.photoview.PhotoView;

import java.util.ArrayList;

/**
 * Full-screen preview of pictures: swipe between them, zoom each one, "n/total" at the top; a tap
 * closes the preview.
 */
public class PicturePreviewFragment extends Fragment {

    public static final String TAG = "PicturePreviewFragment";

    /**
     * Replaced by setInternalPreviewData, which substitutes an empty list for null, so the adapter
     * can always call size() on it.
     */
    protected ArrayList<LocalMedia> mData = new ArrayList<>();
    protected int curPosition;
    /**
     * Denominator of the title when greater than 0; otherwise the title uses the list size.
     */
    protected int totalNum;
    protected boolean isBottomPreview;
    protected String currentAlbumName;
    protected int page;
    protected long bucketId;
    protected ViewPager viewPager;
    protected TextView titleView;

    public static PicturePreviewFragment newInstance() {
        return new PicturePreviewFragment();
    }

    /**
     * The data to show when the preview is opened from outside the selector's album.
     */
    public void setInternalPreviewData(boolean isBottomPreview, String currentAlbumName, int position,
                                       int totalNum, int page, long bucketId, ArrayList<LocalMedia> data) {
        this.isBottomPreview = isBottomPreview;
        this.currentAlbumName = currentAlbumName;
        this.curPosition = position;
        this.totalNum = totalNum;
        this.page = page;
        this.bucketId = bucketId;
        // A null list becomes empty, so the pager shows no pages and the title reads "1/0" (or
        // "1/totalNum").
        this.mData = data == null ? new ArrayList<LocalMedia>() : data;
    }

    public int getCurrentPosition() {
        return curPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        // A clickable root consumes touches, so taps on the black background don't fall through to
        // views under this fragment.
        root.setClickable(true);
        viewPager = new ViewPager(inflater.getContext());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(inflater.getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 40, 0, 40);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before setCurrentItem, since the pager can only move to an item its
        // adapter reports.
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                updateTitle();
                onPageChanged(position);
            }
        });
        // Out-of-range starts are reset: with 3 items, a position of 5 or -1 becomes 0, and an
        // empty list also gives 0.
        if (curPosition < 0 || curPosition >= mData.size()) {
            curPosition = 0;
        }
        // Jumps without a scroll animation; the title is then set directly instead of waiting for
        // the page listener.
        viewPager.setCurrentItem(curPosition, false);
        updateTitle();
    }

    protected void updateTitle() {
        int total = totalNum > 0 ? totalNum : mData.size();
        // For curPosition 0 and 12 pictures this shows "1/12".
        titleView.setText((curPosition + 1) + "/" + total);
    }

    /** The user swiped to another picture. */
    protected void onPageChanged(int position) {
    }

    /** A tap on a picture: leaves the preview. */
    protected void onPreviewTap() {
        if (getActivity() != null) {
            // Leaves through the activity's normal back handling; a detached fragment has no
            // activity and does nothing.
            getActivity().onBackPressed();
        }
    }

    /**
     * Builds each page on demand and returns the view itself as the page key, which is why
     * isViewFromObject compares identity.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            LocalMedia media = mData.get(position);
            String path = media.getRealPath() != null ? media.getRealPath() : media.getPath();
            // Without an image engine the page is added but stays blank.
            if (PictureSelector.getInstance().imageEngine != null) {
                PictureSelector.getInstance().imageEngine.loadImage(container.getContext(), path, photoView);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPreviewTap();
                }
            });
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager has dropped, so only the pages it keeps around stay
            // attached.
            container.removeView((View) object);
        }
    }
}

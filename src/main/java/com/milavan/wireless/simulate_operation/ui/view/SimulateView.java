/*
 * Shows a full-size background image loaded with Picasso and lays over it transparent clickable
 * hot areas, each positioned as a percentage of the screen size and paired with an animated hand
 * icon that points at it. A tap reports the area's index and info to the HotAreaClickListener. Hot
 * views and hands are tracked so removeHotViews can clear them while the background stays;
 * removeAllViews also drops the image reference, so the next setBg builds a fresh ImageView.
 */
package com.milavan.wireless.simulate_operation.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavan.wireless.simulate_operation.R;
import com.milavan.wireless.simulate_operation.bean.Direction;
import com.milavan.wireless.simulate_operation.bean.OperationBean;
import com.milavan.wireless.simulate_operation.interfaces.HotAreaClickListener;
import com.milavan.wireless.simulate_operation.utils.DisplayUtil;
import com.milavan.wireless.simulate_operation.utils.SimulateUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimulateView extends FrameLayout {

    private Context context;
    private ImageView imageView;
    /**
     * Holds two views per hot-area entry, the clickable area followed by its hand, in the order
     * they were added.
     */
    private List<View> hotViewList = new ArrayList<>();

    private HotAreaClickListener hotAreaClickListener;

    public SimulateView(Context context) {
        super(context);
        init(context);
    }

    public SimulateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimulateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setBg(String bg) {
        // A null or empty source returns early and leaves any current image in place.
        if (TextUtils.isEmpty(bg)) {
            return;
        }
        // The ImageView is created lazily and added first, so hot views added later lie above it;
        // FIT_XY stretches the image to the view.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(imageView, layoutParams);
        }
        if (SimulateUtils.isContent(bg) || SimulateUtils.isHasHttp(bg)) {  //content or http
            Picasso.with(context).load(Uri.parse(bg)).into(imageView);
        } else {
            Picasso.with(context).load(new File(bg)).into(imageView);
        }
    }

    public void setHotArea(List<OperationBean.HotSopInfo> data) {
        // A null or empty list returns before hotViewList is cleared.
        if (data == null || data.size() == 0) {
            return;
        }
        hotViewList.clear();
        int size = data.size();
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int screenHeight = DisplayUtil.getScreenHeight(context);
        for (int i = 0; i < size; i++) {
            // The loop index is copied because the click lambda can capture only effectively final
            // values.
            final int j = i;
            final OperationBean.HotSopInfo hotSopInfo = data.get(i);
            View view = new View(context);
            // Positions are based on the screen, not this view's size, and the cast truncates:
            // with a 1080 px width, xPer 10 and widthPer 20 give left 108 and width 216.
            final int left = (int) (screenWidth * hotSopInfo.xPer / 100);
            final int top = (int) (screenHeight * hotSopInfo.yPer / 100);
            final int width = (int) (screenWidth * hotSopInfo.widthPer / 100);
            final int height = (int) (screenHeight * hotSopInfo.heightPer / 100);
            LayoutParams layoutParams = new LayoutParams(width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            view.setOnClickListener(v -> {
                if (hotAreaClickListener != null) {
                    hotAreaClickListener.onHotAreaClick(v, j, hotSopInfo);
                }
            });
            addView(view, layoutParams);
            hotViewList.add(view);

            // deal with hand
            ImageView handView = new ImageView(context);
            // The hand has a fixed size of 108 by 160 px and is centred on the area horizontally:
            // left 108 with width 216 gives a leftMargin of 108 + 54 = 162, and an area narrower
            // than 108 pushes the hand left of the area's start.
            LayoutParams layoutParamsHand = new LayoutParams(108, 160);

            // Areas in the top three quarters get an upward hand placed just below them; lower
            // areas get a downward hand ending just above them.
            if (hotSopInfo.yPer <= 75.0f) {
                handView.setImageResource(R.drawable.so_hand_up);
                layoutParamsHand.leftMargin = left + (width - 108) / 2;
                layoutParamsHand.topMargin = top + height;
            } else {
                handView.setImageResource(R.drawable.so_hand_down);
                layoutParamsHand.leftMargin = left + (width - 108) / 2;
                layoutParamsHand.topMargin = top - 160;
            }
            addView(handView, layoutParamsHand);
            hotViewList.add(handView);

            // The bob direction comes from the separate y field: at or below 0.75 the hand moves
            // down, otherwise up.
            if (hotSopInfo.y <= 0.75) {
                SimulateUtils.hotAreaAnimate(handView, Direction.BOTTOM);
            } else {
                SimulateUtils.hotAreaAnimate(handView, Direction.TOP);
            }

        }


    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Drops the reference because super.removeAllViews detached the image, which makes setBg
        // create and add a new one.
        this.imageView = null;
    }

    public void removeHotViews() {
        // Only the tracked views are removed and the list itself is kept; an exception is printed
        // and swallowed.
        try {
            for (View view : hotViewList) {
                removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHotAreaClickListener(HotAreaClickListener hotAreaClickListener) {
        this.hotAreaClickListener = hotAreaClickListener;
    }


}

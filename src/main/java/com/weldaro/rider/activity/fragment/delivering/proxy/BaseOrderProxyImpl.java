/*
 * Base view proxy for the delivering order list. It holds the host activity, paging fields and
 * static sizes, colors and drawables that subclasses read when drawing order rows. The first
 * construction with a non-null activity fills those statics, and later instances reuse them. The
 * interface methods here do nothing or return 0, so subclasses override them to give a layout,
 * cache views, bind an order and handle clicks.
 */
package com.weldaro.rider.activity.fragment.delivering.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IDeliveringViewProxy;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.delivering.util.OfflineUtil;
import com.weldaro.rider.model.CangPeiOrderItem;

public class BaseOrderProxyImpl implements IDeliveringViewProxy {
    protected Activity mContext;
    /**
     * Paging state for subclasses. currentPage starts at 0 and hasMore starts false, and nothing
     * in this class reads or changes them.
     */
    protected int currentPage = 0;
    protected boolean hasMore;
    /**
     * Static guard shared by every instance, so the resources below are loaded once per process
     * rather than once per proxy.
     */
    private static boolean isInitialized = false;
    protected static int imageWH;
    protected static int paddingTop;
    protected static int paddingLeft;
    protected static int marginTop;
    protected static int darkGrayColor;
    protected static int darkBlueColor;
    protected static int dwdMainColor;
    protected static int orangeLiteColor;
    protected static int headingColor;
    /**
     * Eight corner values: the first four are topRadius and the last four are bottomRadius, both
     * built from 4 dp.
     */
    protected static float[] radius;
    protected static float topRadius;
    protected static float bottomRadius;
    protected static int remarkBackgroundColor;
    protected static int remindColor;
    protected static int labelBackgroundColor;
    protected static int warningColor;
    protected static int secNavyColor;
    protected static int primaryColor;
    protected static int greenColor;
    protected static Drawable processingIcon;
    protected static Drawable collectedIcon;
    protected static Drawable remarkIcon;
    protected static Drawable grayIcon;
    protected static Drawable greenIcon;
    protected static Drawable orangeIcon;
    protected static Drawable redIcon;

    public BaseOrderProxyImpl(Activity mContext) {
        this.mContext = mContext;
        if (mContext != null) {
            // Resources come from the application context rather than the activity, because the
            // loaded values live on in static fields after any one activity.
            Context appContext = mContext.getApplicationContext();
            initializeStaticResources(appContext);
        }
    }

    // Loads the dimensions, colors and icons shared by all proxies only once.
    private static synchronized void initializeStaticResources(Context context) {
        // A null context returns without setting the flag, so a later construction with a valid
        // activity can still load the resources.
        if (isInitialized || context == null) {
            return;
        }

        // Every size goes through DisplayUtil.dip2px. The int results fill the size fields, and
        // the two radii are widened to float.
        imageWH = DisplayUtil.dip2px(context, 20);
        paddingLeft = DisplayUtil.dip2px(context, 4);
        paddingTop = DisplayUtil.dip2px(context, 1);
        marginTop = DisplayUtil.dip2px(context, 2);
        topRadius = DisplayUtil.dip2px(context, 4);
        bottomRadius = DisplayUtil.dip2px(context, 4);
        radius = new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};

        warningColor = context.getResources().getColor(R.color.c_warning);
        secNavyColor = context.getResources().getColor(R.color.distance_color);
        primaryColor = context.getResources().getColor(R.color.c_primary);
        headingColor = context.getResources().getColor(R.color.c_heading);
        remarkBackgroundColor = context.getResources().getColor(R.color.c_tag_border);
        // ARGB literal: alpha 0x1A (26 of 255, about 10% opacity) over the red FF4D4D, so it suits
        // a faint background tint.
        remindColor = Color.parseColor("#1AFF4D4D");
        labelBackgroundColor = context.getResources().getColor(R.color.dwd_main_color_02);
        greenColor = context.getResources().getColor(R.color.c_green);
        darkGrayColor = context.getResources().getColor(R.color.c_dark_gray);
        orangeLiteColor = context.getResources().getColor(R.color.c_orange_lite);
        darkBlueColor = context.getResources().getColor(R.color.distance_color);
        dwdMainColor = context.getResources().getColor(R.color.dwd_main_color);

        processingIcon = context.getResources().getDrawable(R.drawable.dwd_processing_ea_icon);
        remarkIcon = context.getResources().getDrawable(R.drawable.dwd_processing_remark_icon);
        collectedIcon = context.getResources().getDrawable(R.drawable.dwd_processing_ea_icon);

        grayIcon = context.getResources().getDrawable(R.drawable.quick_mark_gray_icon);
        greenIcon = context.getResources().getDrawable(R.drawable.quick_mark_green_icon);
        orangeIcon = context.getResources().getDrawable(R.drawable.quick_mark_orange_icon);
        redIcon = context.getResources().getDrawable(R.drawable.quick_mark_red_icon);

        // Set last, so the guard above skips loading only after every field has been assigned.
        isInitialized = true;
    }

    protected boolean isInOfflineTask(CangPeiOrderItem bean) {
        // Returns false at once for a null activity or order without calling OfflineUtil.
        // Otherwise the answer depends on whether the order's id is in the offline task store.
        return mContext != null && bean != null && OfflineUtil.isInTask(mContext, bean.getId());
    }

    @Override
    public int getLayoutId() {
        // 0 means no layout. Subclasses supply a real layout resource id.
        return 0;
    }

    @Override
    public void bindToData(CangPeiOrderItem bean) {

    }

    @Override
    public void cacheView(SmartViewHolder viewHolder) {

    }

    @Override
    public void showViewType(boolean type) {

    }

    @Override
    public void handleClick(View view, CangPeiOrderItem bean, int position) {

    }

}

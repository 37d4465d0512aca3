/*
 * Extends the order-details activity with view binding, resource loading, main-thread dispatch and
 * intent building. On creation it swaps in its own OnViewChangedNotifier while init_ reads two
 * strings and registers this activity as a listener, then restores the previous notifier. Every
 * setContentView overload then fires that notifier, which calls onViewChanged to look up each view
 * field, attach click handlers and call initView. Four overridden methods post their work to the
 * main thread through UiThreadExecutor before running the parent's code. A nested builder creates
 * intents for this class and starts it from a Context or a support Fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ObservableScrollView;
import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.ui.widget.CustomRelativeLayoutView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailsActivity_ extends OrderDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It collects the listener registered in init_ and is fired after each
     * setContentView, so view binding always goes through it rather than through a shared static
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. getBean returns null for a class that was never put, and putting
     * the same class twice replaces the earlier object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public OrderDetailsActivity_()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced. The registerOnViewChangedListener call in init_ therefore adds this activity
        // to its own notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // The parent's onCreate runs after init_, so title and orderMapTitle already hold their
        // resource strings by then.
        super.onCreate(bundle);
        // Restoring the previous notifier right after super.onCreate keeps later registrations
        // from landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Runs after super.onCreate, so the view fields stay unset until this call returns through
        // notifyViewChanged and onViewChanged.
        setContentView(R.layout.dwd_order_details);
    }

    /**
     * Lets onViewChanged look up views through HasViews. The cast is unchecked, so a view of the
     * wrong type fails with ClassCastException at the caller's own cast, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    /**
     * Runs while the instance notifier is current and before super.onCreate. Registration
     * therefore lands on onViewChangedNotifier_, and the two title strings are set before the
     * parent's lifecycle code starts.
     */
    private void init_(Bundle bundle)
    {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources.getString(R.string.dwd_order_details_title);
        orderMapTitle = resources.getString(R.string.dwd_map_refer);
    }

    /**
     * All three overloads first let super install the content, then notify. Calling any overload
     * again re-runs onViewChanged, which rebinds every field, adds new click listeners and calls
     * initView again.
     */
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose intent targets this subclass, so the view binding and main-thread
     * wrappers take effect when the screen starts.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * Records the fragment so that startForResult delivers the result to the fragment and not only
     * to its host activity.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Returns whatever putBean stored for exactly this class, or null if nothing was stored. The
     * cast to T is unchecked.
     */
    @Override
    public <T> T getBean(Class<T> class1)
    {
        return (T)beans_.get(class1);
    }

    @Override
    public <T> void putBean(Class<T> class1, T obj)
    {
        beans_.put(class1, obj);
    }

    /**
     * Callable from any thread. The call is handed to UiThreadExecutor with an empty id and zero
     * delay, so the parent's setDetails runs on the main thread. od is captured as final for the
     * Runnable.
     */
    @Override
    final void setDetails(final OrderDetails od)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                // The qualified super call reaches the parent's implementation. A plain setDetails
                // call here would hit this override and post again without end.
                OrderDetailsActivity_.super.setDetails(od);
            }
        }
, 0L);
    }

    /**
     * Same main-thread hand-off as setDetails. It lets a background refresh end the
     * pull-to-refresh state safely.
     */
    @Override
    final void pullRefreshFinished()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderDetailsActivity_.super.pullRefreshFinished();
            }
        }
, 0L);
    }

    /**
     * The amount is captured as a final double and passed unchanged to the parent's gotoPayAlert
     * on the main thread.
     */
    @Override
    final void gotoPayAlert(final double amount)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderDetailsActivity_.super.gotoPayAlert(amount);
            }
        }
, 0L);
    }

    /**
     * The time result is passed to the parent's requireTmJudge on the main thread, using the same
     * empty-id, zero-delay task as the other wrappers.
     */
    @Override
    final void requireTmJudge(final RquireTimeResult rquireTimeResult)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderDetailsActivity_.super.requireTmJudge(rquireTimeResult);
            }
        }
, 0L);
    }

    /**
     * Fired once per setContentView. It assigns each view field by resource id. An id missing from
     * the current layout leaves its field null, which is why listeners below are only attached to
     * non-null views.
     */
    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Fields assigned without a cast are declared as plain View, or as a type inferred from
        // the generic return of internalFindViewById.
        headerView = hasviews.internalFindViewById(R.id.dwd_order_details_header_view);
        scrollView = (ObservableScrollView)hasviews.internalFindViewById(R.id.dwd_scroll_view);
        orderDetailsPullRefreshView = (SwipeRefreshLayout)hasviews.internalFindViewById(R.id.order_details_pull_refresh_view);
        orderTagLayout = hasviews.internalFindViewById(R.id.dwd_order_tag_layout);
        orderTagView = (WrapViewGroup)hasviews.internalFindViewById(R.id.dwd_order_tag_view);
        orderIdView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_order_id_view);
        orderBarcodeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_order_barcode_id_view);
        deliveryNameView = (TextView)hasviews.internalFindViewById(R.id.dwd_shop_name_view);
        deliveryAddressView = (TextView)hasviews.internalFindViewById(R.id.dwd_shop_address_view);
        receivingAddressView = (TextView)hasviews.internalFindViewById(R.id.dwd_customer_address_view);
        oldCustomerAddressView = (TextView)hasviews.internalFindViewById(R.id.dwd_old_customer_addr);
        receivingNameView = (TextView)hasviews.internalFindViewById(R.id.dwd_customer_name_view);
        receivingAddressLayout = (LinearLayout)hasviews.internalFindViewById(R.id.dwd_customer_address_layout);
        operateLayout = hasviews.internalFindViewById(R.id.dwd_order_details_operate_layout);
        takeGoodsView = (TextView)hasviews.internalFindViewById(R.id.dwd_take_goods_view);
        moreMenuList = (LinearLayout)hasviews.internalFindViewById(R.id.dwd_complaint_and_customer_service);
        orderDetailsLayout = hasviews.internalFindViewById(R.id.dwd_order_details_layout);
        remarkView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_remark_view);
        orderTimeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_receive_order_time_view);
        advanceView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_advance_view);
        arriveShopTimeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_arrive_shop_time_view);
        incomeTotalView = (TextView)hasviews.internalFindViewById(R.id.dwd_income_total_view);
        totalIntegralView = (TextView)hasviews.internalFindViewById(R.id.dwd_order_integral_view);
        incomeLayout = (LinearLayout)hasviews.internalFindViewById(R.id.dwd_income_details_layout);
        collectView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_collection_view);
        sendErrorView = (TextView)hasviews.internalFindViewById(R.id.dwd_send_error_view);
        leaveShopTimeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_leave_shop_time_view);
        finishTimeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_order_finish_time_view);
        orderDeliveredTimeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_order_delivered_time);
        backButton = hasviews.internalFindViewById(R.id.dwd_back_button);
        cancelReasonLayout = hasviews.internalFindViewById(R.id.dwd_order_cancel_punishment_layout);
        cancelReasonView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_cancel_reason_view);
        cancelPunishmentView = (TextView)hasviews.internalFindViewById(R.id.dwd_order_cancel_punishment_view);
        labelIncView = (TextView)hasviews.internalFindViewById(R.id.dwd_label_inc);
        objectionView = (ImageView)hasviews.internalFindViewById(R.id.dwd_objection_view);
        statusBar = (LinearLayout)hasviews.internalFindViewById(R.id.status_bar_layout);
        complaintStatusBar = (RelativeLayout)hasviews.internalFindViewById(R.id.complaint_status_bar_layout);
        appealStatusBar = (RelativeLayout)hasviews.internalFindViewById(R.id.appeal_status_bar_layout);
        unableDeliverStatusBar = (RelativeLayout)hasviews.internalFindViewById(R.id.unable_deliver_status_bar_layout);
        backView = hasviews.internalFindViewById(R.id.dwd_order_details_back_view);
        robOrderOperateLayout = hasviews.internalFindViewById(R.id.dwd_rob_order_details_operate_layout);
        lastOrderView = (TextView)hasviews.internalFindViewById(R.id.dwd_last_order_view);
        robOrderView = (TextView)hasviews.internalFindViewById(R.id.dwd_rob_order_view);
        nextOrderView = (TextView)hasviews.internalFindViewById(R.id.dwd_next_order_view);
        distanceToShopView = (TextView)hasviews.internalFindViewById(R.id.dwd_distance_to_shop_view);
        contactShopView = hasviews.internalFindViewById(R.id.dwd_contact_shop_view);
        distanceToCustomerView = (TextView)hasviews.internalFindViewById(R.id.dwd_distance_to_customer_view);
        contactCustomerView = hasviews.internalFindViewById(R.id.dwd_contact_receiving_view);
        contactCustomerDes = hasviews.internalFindViewById(R.id.dwd_send_msg_view);
        goodsAmountView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_goods_amount_view);
        weightView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_weight_view);
        goodsTypeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_goods_type);
        incomeView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_income_view);
        mMapView = (TextureMapView)hasviews.internalFindViewById(R.id.mapView);
        totalIncomeLayout = hasviews.internalFindViewById(R.id.dwd_income_total_layout);
        totalIncomeMsgView = (TextView)hasviews.internalFindViewById(R.id.dwd_income_total_msg_view);
        incomeArrowView = (ImageView)hasviews.internalFindViewById(R.id.dwd_income_arrow_view);
        waybillNoView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_waybill_no_view);
        remarkSplitView = hasviews.internalFindViewById(R.id.dwd_weight_remark_split_view);
        receivedOrderLayout = hasviews.internalFindViewById(R.id.dwd_received_order_layout);
        distanceLineView = hasviews.internalFindViewById(R.id.dwd_distance_line_view);
        naviView = hasviews.internalFindViewById(R.id.dwd_navi_image);
        getFoodView = hasviews.internalFindViewById(R.id.dwd_get_food_view);
        zoomMapView = hasviews.internalFindViewById(R.id.dwd_zoom);
        moreView = hasviews.internalFindViewById(R.id.dwd_more_view);
        customerServiceView = hasviews.internalFindViewById(R.id.dwd_online_customer_service);
        timeAssessLayout = (LinearLayout)hasviews.internalFindViewById(R.id.dwd_time_assess_layout);
        orderRobbedLayout = hasviews.internalFindViewById(R.id.dwd_order_robbed_layout);
        orderDistanceView = (TextView)hasviews.internalFindViewById(R.id.dwd_order_distance);
        foodsReadyLayout = hasviews.internalFindViewById(R.id.dwd_foods_ready_layout);
        reportFoodsNotReadyView = (TextView)hasviews.internalFindViewById(R.id.dwd_report_foods_not_ready);
        stickyFooterView = hasviews.internalFindViewById(R.id.dwd_sticky_footer_layout);
        stickyIconView = (ImageView)hasviews.internalFindViewById(R.id.dwd_sticky_icon);
        expressCountView = (TextView)hasviews.internalFindViewById(R.id.dwd_express_count);
        expressNotScannedView = (TextView)hasviews.internalFindViewById(R.id.dwd_express_not_scanned);
        expressListView = hasviews.internalFindViewById(R.id.dwd_express_list_fragment);
        goodsInfoView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_goods_info);
        goodsPictureLayout = hasviews.internalFindViewById(R.id.dwd_goods_picture_layout);
        viewGoodsPicture = hasviews.internalFindViewById(R.id.dwd_view_goods_picture);
        buyGoodsTipView = hasviews.internalFindViewById(R.id.dwd_buy_goods_tip);
        lineView = hasviews.internalFindViewById(R.id.line_view);
        oldOrderIdView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_old_order_id_view);
        sendBackTmView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_send_back_tm_view);
        goodsExceptionTipLayout = hasviews.internalFindViewById(R.id.dwd_goods_exception_tip_layout);
        goodsExceptionTipView = (TextView)hasviews.internalFindViewById(R.id.dwd_goods_exception_tip_view);
        signView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_sign_view);
        abnormalReasonView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_abnormal_reason_view);
        showGoodsPictureLayout = hasviews.internalFindViewById(R.id.dwd_show_goods_picture_layout);
        getShowGoodsPictureView = hasviews.internalFindViewById(R.id.dwd_show_goods_picture_view);
        printExpressLayout = hasviews.internalFindViewById(R.id.dwd_print_express_layout);
        printExpressTextView = (TextView)hasviews.internalFindViewById(R.id.dwd_print_express_text);
        printExpressStatusView = (TextView)hasviews.internalFindViewById(R.id.dwd_print_express_status);
        fullBeiOrderSizeLayout = hasviews.internalFindViewById(R.id.dwd_fullbei_order_size_layout);
        fullBeiOrderSizeTextView = (TextView)hasviews.internalFindViewById(R.id.dwd_fullbei_order_size_text);
        expressInfoView = hasviews.internalFindViewById(R.id.dwd_view_express_info);
        expressInfoLine = hasviews.internalFindViewById(R.id.express_info_line);
        viewExpressPaperView = hasviews.internalFindViewById(R.id.dwd_view_paper);
        obtainPaperView = hasviews.internalFindViewById(R.id.dwd_obtain_paper);
        modifyVisitTimeView = hasviews.internalFindViewById(R.id.dwd_modify_visit_time);
        modifyVisitTimeLineView = hasviews.internalFindViewById(R.id.dwd_modify_visit_time_line);
        certificationView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_certification_view);
        openBoxView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_open_box_view);
        weighingPriceView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_weighing_nuclear_price_view);
        returnNumberView = (CustomRelativeLayoutView)hasviews.internalFindViewById(R.id.dwd_return_surface_number_view);
        shopPhoneView = (TextView)hasviews.internalFindViewById(R.id.dwd_shop_phone_view);
        customerPhoneView = (TextView)hasviews.internalFindViewById(R.id.dwd_customer_phone_view);
        inviteView = (ImageView)hasviews.internalFindViewById(R.id.dwd_invite_view);
        sopLayout = hasviews.internalFindViewById(R.id.dwd_sop_layout);
        sopMessageView = (TextView)hasviews.internalFindViewById(R.id.dwd_sop_view);
        qaView = hasviews.internalFindViewById(R.id.dwd_qa_view);
        complaintView = hasviews.internalFindViewById(R.id.dwd_complaint_view);
        shopGuideView = (TextView)hasviews.internalFindViewById(R.id.dwd_shop_guide_view);
        batchLayout = hasviews.internalFindViewById(R.id.dwd_hema_batch_layout);
        batchNumberView = (TextView)hasviews.internalFindViewById(R.id.dwd_batch_number_text);
        batchGroupView = (TextView)hasviews.internalFindViewById(R.id.dwd_batch_group_text);
        // Each of the four click listeners forwards to onViewClick, which has to tell the views
        // apart by the View it receives.
        if(viewGoodsPicture != null)
            viewGoodsPicture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onViewClick(view);
                }
            }
);
        if(buyGoodsTipView != null)
            buyGoodsTipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onViewClick(view);
                }
            }
);
        if(goodsExceptionTipLayout != null)
            goodsExceptionTipLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onViewClick(view);
                }
            }
);
        if(getShowGoodsPictureView != null)
            getShowGoodsPictureView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onViewClick(view);
                }
            }
);
        // Called last so that initView sees every field bound and the click listeners already
        // attached.
        initView();
    }


    /**
     * Builds an intent for OrderDetailsActivity_ and starts it from whichever source it was
     * created with.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Precedence: a fragment starts the activity for a result itself; otherwise an
            // Activity context uses ActivityCompat with any stored options. A plain Context can
            // only call startActivity, so the request code is dropped and no result comes back.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            // Wraps the same context so the caller can chain calls after the start.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            // The intent's target is fixed to OrderDetailsActivity_, so starts always go through
            // the subclass.
            super(context, OrderDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), OrderDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}

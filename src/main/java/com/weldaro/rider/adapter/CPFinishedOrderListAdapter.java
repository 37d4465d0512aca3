/*
 * Shows finished orders in a paged list backed by one list that addDataList appends to. Before
 * each refresh, the whole list goes to an optional pre-processing callback. Each row shows the
 * address, the receiver, the waybill tail and the finish time, plus a wrap layout of icon labels,
 * text tags and a customer remark. When the scroll-more base class calls loadMore, currentPage is
 * incremented and that page is requested from the item listener, while hasMoreData reports the
 * public hasMore flag. Scroll state is tracked so in-place row refreshes asked for during a scroll
 * are queued and replayed once scrolling stops.
 */
package com.weldaro.rider.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 
 * @Description: 已完成 尾货列表的适配器
 */
public class CPFinishedOrderListAdapter extends ScrollMoreListAdapter implements
        AbsListView.OnScrollListener {

    private final Object mLock = new Object();

    private LayoutInflater mLayoutInflater;

    /**
     * Single backing list for counts, items and positions. It is appended to by addDataList,
     * emptied by clearItems and passed to the pre-processing listener before each refresh.
     * getDataList returns this same instance, so callers can change it directly.
     */
    private List<CangPeiOrderItem> mOriginalValues;
    private List<CangPeiOrderItem> mObjects;

    private View.OnClickListener mOnClickListener;

    private boolean canFilter = false;

    private CharSequence filterContent;

    private int fontSize_12 = 24;

    /**
     * Last page requested. loadMore increments it before each request, so starting from 0 the
     * first request asks for page 1. clearItems leaves it unchanged.
     */
    public int currentPage = 0;

    /**
     * Public flag read by hasMoreData. Nothing in this class sets it, so it stays false until a
     * caller does.
     */
    public boolean hasMore;

    private ItemClickListener mListener = null;

    private long lastClickTime;
    
    /**
     * Inflated on the first getLoadingView call and reused as the loading footer after that.
     */
    private View scrollFootView;
    /* 只在滑动停止后才直接更新可见的view，滑动过程中的更新暂缓 */
    private int mScrollState = SCROLL_STATE_IDLE;
    /* 用来存储滚动过程中的view更新内容发生暂缓的runnable */
    private List<Runnable> mPendingNotify = new ArrayList<>();
    
    /**
     * List whose visible children notifyDataChanged refreshes in place.
     */
    private ListView mListView;

    /**
     * Square size of each icon label, 20dp converted to pixels.
     */
    int imageWH;
    int paddingLeft;
    int paddingTop;
    int marginTop;
    float topRadius;
    float bottomRadius;
    /**
     * Radii for GradientDrawable as x/y pairs for the top-left, top-right, bottom-right and
     * bottom-left corners; all four corners get the same 4dp radius.
     */
    float[] radius;

    private int orangeColor;
    private int darkGrayColor;
    private int whiteColor;
    private int blueColor2;
    private int warningColor;
    private int secNavyColor;
    private int primaryColor;
    private int headingColor;
    private int remarkBackgroundColor;
    private int remindColor;
    private int labelBackgroundColor;
    private Drawable remarkIcon;
    private int dwdMainColor;


    /**
     * Resolves colors, the remark icon and dp sizes once, so binding a row needs no further
     * resource lookups. The remark drawable is a single instance shared by every row that shows a
     * remark.
     */
    public CPFinishedOrderListAdapter(BaseActivity context, ListView listView, View.OnClickListener onClickListener) {
        super(context, listView);
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        mOriginalValues = new ArrayList<CangPeiOrderItem>();
        fontSize_12 = DisplayUtil.sp2px(context, 12.0F);
        this.mListView = listView;
        this.mOnClickListener = onClickListener;

        orangeColor = context.getResources().getColor(R.color.orange_color);
        darkGrayColor = context.getResources().getColor(R.color.dark_gray_color);
        whiteColor = context.getResources().getColor(R.color.white_color);
        blueColor2 = context.getResources().getColor(R.color.blue_color2);

        warningColor = context.getResources().getColor(R.color.c_warning);
        secNavyColor = context.getResources().getColor(R.color.c_sec_navy);
        primaryColor = context.getResources().getColor(R.color.c_primary);

        headingColor = context.getResources().getColor(R.color.c_heading);

        remarkBackgroundColor = context.getResources().getColor(R.color.c_tag_border);

        remindColor = context.getResources().getColor(R.color.dwd_main_color_02);
        labelBackgroundColor = context.getResources().getColor(R.color.dwd_main_color_02);
        remarkIcon = context.getResources().getDrawable(R.drawable.dwd_processing_remark_icon);

        dwdMainColor = context.getResources().getColor(R.color.dwd_main_color);

        imageWH = DisplayUtil.dip2px(context, 20);
        paddingLeft = DisplayUtil.dip2px(context, 4);
        paddingTop = DisplayUtil.dip2px(context, 1);
        marginTop =  DisplayUtil.dip2px(context, 2);

        topRadius = DisplayUtil.dip2px(context, 4);
        bottomRadius = DisplayUtil.dip2px(context, 4);
        radius = new float[]{topRadius,topRadius,topRadius,topRadius,bottomRadius,bottomRadius,bottomRadius,bottomRadius};
    }

    private DataPreDealListener dataPreDealListener;

    /**
     * The listener gets the live backing list before each refresh, so any changes it makes in
     * place are what the rows then show.
     */
    public void setDataPreDealListener(DataPreDealListener dataPreDealListener){
        this.dataPreDealListener = dataPreDealListener;
    }

    /**
     * 向指定的ListView列表中添加一些数据
     * @param datalist
     */
    public void addDataList(Collection<? extends CangPeiOrderItem> datalist){
        // A null batch is ignored. Nothing is refreshed here, so the new rows appear only after a
        // later notifyDataSetChanged.
        if (datalist == null) {
            return;
        }
        mOriginalValues.addAll(datalist);

    }

    /**
     * Pre-processing runs before the base notification so the rows are rebuilt from the processed
     * data.
     */
    public void notifyDataSetChanged() {
        if (dataPreDealListener != null) {
            dataPreDealListener.preDealFinishOrders(mOriginalValues);
        }
        super.notifyDataSetChanged();
    }

    public void notifyDataSetInvalidated() {
        //刷新前统一预处理一下数据
        if (dataPreDealListener != null) {
            dataPreDealListener.preDealFinishOrders(mOriginalValues);
        }
        super.notifyDataSetInvalidated();
    }

    public List<CangPeiOrderItem> getDataList(){
        return mOriginalValues;
    }

    @Override
    public int getCount() {
        return mOriginalValues != null ? mOriginalValues.size() : 0;
    }

    @Override
    public CangPeiOrderItem getItem(int position) {
        // Positions at or past the end return null instead of throwing; negative positions are not
        // checked.
        return (mOriginalValues != null && position < mOriginalValues.size()) ? mOriginalValues
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CangPeiOrderItem order = getItem(position);
        // A null item means the position was out of range, and the given convertView, possibly
        // null, is returned as it is.
        if (order == null) {
            return convertView;
        }
        OrderViewHolder orderViewHolder;
        View view = null;
        // The holder is stored under its own tag key, so the position tag set below can live on
        // the same view.
        if (convertView == null) {
            orderViewHolder = new OrderViewHolder();
                view = mLayoutInflater.inflate(R.layout.dwd_finished_order_list_item, null);
                findView(view, orderViewHolder, order);
            view.setTag(R.id.dwd_tag_order, orderViewHolder);
        } else {
            view = convertView;
            orderViewHolder = (OrderViewHolder) view.getTag(R.id.dwd_tag_order);
        }
        // The position is tagged again on every bind because recycled rows move; getPosition reads
        // it back from the ancestor of a clicked view.
        view.setTag(R.id.dwd_tag_order_position, position);
        setValue(order, orderViewHolder);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected View getLoadingView() {
        if (scrollFootView == null) {
            scrollFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return scrollFootView;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void loadMore() {
        // Without a listener the counter is not advanced, so no page is skipped; for example, with
        // currentPage at 2 the listener is asked for page 3.
        if (mListener != null) {
            ++currentPage;
            mListener.nextPage(currentPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    @Override
    protected void onListItemClick(AdapterView<?> listView, View view, int position, long id) {

    }

    public static class OrderViewHolder {
        TextView requireTimeView;
        TextView receivingAddressView;
        TextView receivingNameView;
        TextView waybillNumView;//运单尾号
        LinearLayout orderTagLayout;
        WrapViewGroup orderTagView;
        View phoneLayout;
        ImageView phoneView;
        ImageView phoneStatusView;

        TextView operateBtn;  //完成时间
        TextView actionView;
        View  aciontLayout;

        View orderLayout;
    }

    /**
     * Looks up every child once per inflated row and applies the setup that does not depend on the
     * order: stroked text on the address and action views, and the shared click listener on the
     * item layout.
     */
    private void findView(View convertView, final OrderViewHolder orderViewHolder, final CangPeiOrderItem order) {
        orderViewHolder.requireTimeView = (TextView) convertView.findViewById(R.id.dwd_require_time_view);
        orderViewHolder.receivingAddressView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_view);
        orderViewHolder.receivingNameView = (TextView) convertView.findViewById(R.id.dwd_receiving_name_view);
        orderViewHolder.orderTagLayout = (LinearLayout) convertView.findViewById(R.id.dwd_order_tag_layout);
        orderViewHolder.orderTagView = (WrapViewGroup) convertView.findViewById(R.id.dwd_order_tag_view);
        orderViewHolder.waybillNumView = (TextView) convertView.findViewById(R.id.dwd_waybill_num_view);
        orderViewHolder.phoneLayout = convertView.findViewById(R.id.dwd_phone_layout);
        orderViewHolder.operateBtn = (TextView) convertView.findViewById(R.id.dwd_operate_btn);
        orderViewHolder.orderLayout = convertView.findViewById(R.id.dwd_order_list_item_layout);
        orderViewHolder.actionView = (TextView) convertView.findViewById(R.id.dwd_action_view);
        orderViewHolder.aciontLayout = convertView.findViewById(R.id.dwd_action_layout);

        setBoldStyle(orderViewHolder.receivingAddressView, 1);
        setBoldStyle(orderViewHolder.actionView, 0.5f);

        orderViewHolder.orderLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Gives a bolder look by filling and stroking the glyphs; width is the stroke width in pixels,
     * so the address (1) looks heavier than the action text (0.5).
     */
    private void setBoldStyle(TextView textView, float width){
        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width);
    }

    private void setValue(CangPeiOrderItem order, final OrderViewHolder orderViewHolder) {
        // The time and phone areas are hidden on every bind.
        orderViewHolder.requireTimeView.setVisibility(View.GONE);
        orderViewHolder.phoneLayout.setVisibility(View.GONE);
        // Line breaks are removed so the address stays on one line, and a null address clears any
        // text left over from a recycled row.
        if (order.toAddress != null) {
            orderViewHolder.receivingAddressView.setText(order.toAddress.replace("\n",""));
        } else {
            orderViewHolder.receivingAddressView.setText("");
        }
        StringUtils.subText(orderViewHolder.receivingAddressView);
        orderViewHolder.receivingNameView.setText(order.toName);
        /**运单尾号*/
        String format = "共<strong><font color='#0066ff'>%1$s</font></strong>件";

        // isOwner equal to 1 adds an own-waybill note before the colon.
        if (order.isOwner == 1) {
            format += "(本人运单): ";
        } else {
            format += ": ";
        }
        format += "运单尾号 ";
        // Only the last four characters of the waybill number are kept; for example, 12345678
        // becomes 5678, shorter numbers stay whole and null becomes an empty tail.
        String waybillNo = order.waybillNo != null ? order.waybillNo : "";
        if (waybillNo.length() > 4) {
            waybillNo = waybillNo.substring(waybillNo.length() - 4);
        }
        // The count placeholder is always filled with 1, and the prefix is parsed as HTML so the
        // count appears bold and colored.
        orderViewHolder.waybillNumView.setText(Html.fromHtml(String.format(format, "1") + waybillNo));
        initLabelView(order, orderViewHolder);
        // Action text is shown only when signDesc is non-empty, and otherwise the view is hidden
        // so a recycled row drops its old text.
        if (!TextUtils.isEmpty(order.signDesc)) {
            orderViewHolder.actionView.setText(order.signDesc);
            orderViewHolder.actionView.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.actionView.setVisibility(View.GONE);
        }
        // finishTime is passed to Date as epoch milliseconds and formatted as a 24-hour time of
        // day; the date part is not shown.
        orderViewHolder.operateBtn.setText(DateUtil.dateToString(new Date(order.finishTime), "HH:mm:ss"));
    }

    /**
     * Scans every consumer attribute and returns the tagValue of the last one whose scenesCode
     * matches the deliver-consumer remark code. It returns an empty string when the list is null
     * or empty or nothing matches, and a null tagValue is returned as is and treated as empty by
     * the caller.
     */
    private String getUserRemark(CangPeiOrderItem order) {
        String userRemarkStr = "";

        List<OrderConsumerAttributes> orderConsumerAttributesDTO = order.orderConsumerAttributesDTO;
        if (orderConsumerAttributesDTO == null || orderConsumerAttributesDTO.size() <= 0) {
            return userRemarkStr;
        }

        for (OrderConsumerAttributes orderConsumerAttr : orderConsumerAttributesDTO) {
            if (TextUtils.equals(orderConsumerAttr.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                userRemarkStr = orderConsumerAttr.tagValue;
            }
        }

        return userRemarkStr;
    }

    /**
     * Rebuilds the tag area on every bind: old children are removed, then icon labels, up to three
     * text labels and the customer remark are added in that order. The area is hidden first and
     * shown again when the label list is non-empty or a remark exists.
     */
    private void initLabelView(CangPeiOrderItem order, OrderViewHolder viewHolder) {
        List<CangPeiLabelInfo> labels =  order.labels;
        boolean hasLabel = false;
        int labelSize = 0;
        viewHolder.orderTagLayout.setVisibility(View.GONE);
        if (labels != null) {
            labelSize = labels.size();
            hasLabel = labelSize > 0;
        }
        viewHolder.orderTagView.removeAllViews();
        // 绘制标签
        if (hasLabel) {

            List<CangPeiLabelInfo> iconLabeList = new ArrayList<>();
            List<CangPeiLabelInfo> textlabelList = new ArrayList<>(3);
            //1.图片标签全部显示  2.文字标签加底色 最多显示3个
            for (int i = 0; i < labelSize; i++) {
                CangPeiLabelInfo mLabel = labels.get(i);
                // A label with an icon goes to the icon list even if it also has text, and labels
                // with neither are skipped. Text labels after the third are dropped, so five text
                // labels show only the first three in list order.
                if(!TextUtils.isEmpty(mLabel.icon)){
                    iconLabeList.add(mLabel);
                } else if (!TextUtils.isEmpty(mLabel.text)) {
                    if (textlabelList.size() < 3 ) {
                        textlabelList.add(mLabel);
                    }
                }
            }

            // Sets the child spacing used by the wrap group, 4dp across and 2dp down.
            viewHolder.orderTagView.setChildViewMargin( paddingLeft, marginTop);
            if(iconLabeList.size()>0){
                for (CangPeiLabelInfo mLabel : iconLabeList) {
                    ImageView imageView = new ImageView(context);
                    // An exception thrown while starting the image load is printed and skipped, so
                    // a bad icon URL does not stop the rest of the row from binding.
                    try {
                        Phenix.instance().load(mLabel.icon).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each icon is 20dp square, with 4dp on each side and 1dp below.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWH, imageWH);
                    params.setMargins(paddingLeft, 0, paddingLeft, paddingTop);
                    imageView.setLayoutParams(params);
                    viewHolder.orderTagView.addView(imageView);
                }
            }
            if (textlabelList.size() > 0) {
                for (CangPeiLabelInfo mLabel : textlabelList) {
                    TextView textView = new TextView(context);
                    textView.setIncludeFontPadding(false);
                    textView.setTextSize(12f);
                    textView.setText(mLabel.text);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadii(radius);
                    //提醒标签颜色不一样
                    if (mLabel.type==1 || mLabel.type==2) {
                        textView.setTextColor(warningColor);
                        drawable.setColor(remindColor);
                    } else {
                        textView.setTextColor(dwdMainColor);
                        drawable.setColor(labelBackgroundColor);
                    }
                    textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    textView.setBackgroundDrawable(drawable);
                    viewHolder.orderTagView.addView(textView);
                }
            }
            viewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }

        //用户备注
        String userRemark = getUserRemark(order);
        // The remark is added after the labels and makes the area visible even when there are no
        // labels.
        if (!TextUtils.isEmpty(userRemark)) {
            TextView remarkTextView = new TextView(context);
            remarkTextView.setIncludeFontPadding(false);
            remarkTextView.setTextSize(12f);
            remarkTextView.setText(userRemark);
            remarkTextView.setTextColor(headingColor);

            remarkTextView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            // The shared remark drawable has its bounds reset before use because
            // setCompoundDrawables draws with the bounds already set on the drawable.
            remarkIcon.setBounds(0, 0, remarkIcon.getIntrinsicWidth(), remarkIcon.getIntrinsicHeight());
            remarkTextView.setCompoundDrawables(remarkIcon, null,null,null);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(radius);
            drawable.setColor(remarkBackgroundColor);

            remarkTextView.setBackgroundDrawable(drawable);
            viewHolder.orderTagView.addView(remarkTextView);
            viewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the backing list without notifying and without resetting currentPage or hasMore.
     */
    @Override
    public void clearItems() {
        if (mOriginalValues != null) {
            mOriginalValues.clear();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            List<Runnable> pending;
            synchronized (mPendingNotify) {
                pending = new ArrayList<>(mPendingNotify);
                mPendingNotify.clear();
            }
            for (Runnable r : pending) {
                r.run();
            }
        }
    }

    public void notifyDataChanged() {
        // The runnable runs at once on the calling thread. While idle it passes each visible row's
        // holder and item to updateView; during a scroll it queues itself and stops, to run again
        // from onScrollStateChanged. Child index is position minus the first visible position, so
        // with rows 10 to 14 visible, row 12 is child 2.
        new Runnable() {
            @Override
            public void run() {
                int first = mListView.getFirstVisiblePosition();
                int last = mListView.getLastVisiblePosition();
                for (int i = first; i <= last; i++) {
                    if(mScrollState == SCROLL_STATE_IDLE) {
                        CangPeiOrderItem item = getItem(i);
                        updateView((OrderViewHolder)mListView.getChildAt(i - first).getTag(R.id.dwd_tag_order), item);/* 直接进行更新 */
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }/* 暂时添加到数组，涉及到线程问题，需要加同步锁 */
                        break;
                    }
                }
            }
        }.run();
    }

    /**
     * Hook for in-place row refreshes. It is empty here, so notifyDataChanged changes nothing on
     * screen unless a subclass overrides this method.
     */
    public void updateView(OrderViewHolder orderViewHolder, CangPeiOrderItem order){}

    /**
     * Works like notifyDataChanged but on the given list, and a null list is ignored.
     */
    public void notifyDataChanged(final ListView listView) {
        if (listView == null) {
            return;
        }
        new Runnable() {
            @Override
            public void run() {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                for (int i = first; i <= last; i++) {
                    if(mScrollState == SCROLL_STATE_IDLE) {
                        CangPeiOrderItem item = getItem(i);
                        updateView((OrderViewHolder)listView.getChildAt(i - first).getTag(R.id.dwd_tag_order), item);/* 直接进行更新 */
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }/* 暂时添加到数组，涉及到线程问题，需要加同步锁 */
                        break;
                    }
                }
            }
        }.run();
    }

    /**
     * Handles only the item layout's id by passing the order and view to the listener's
     * gotoDetail; other ids, a missing listener or a null order do nothing.
     */
    public void click(View v, CangPeiOrderItem order, int position) {
        if (order == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dwd_order_list_item_layout:
                if (mListener != null) {
                    mListener.gotoDetail(order, v);
                }
                break;

            default:
                break;
        }
    }

    /**
     * nextPage gets the page number from loadMore, and gotoDetail gets the clicked order from
     * click.
     */
    public interface ItemClickListener {
        public void nextPage(int page);

        public void gotoDetail(CangPeiOrderItem order, View view);

    }

    /**
     * Called with the live backing list before each refresh, so changes it makes in place are what
     * the rows show.
     */
    public interface DataPreDealListener {
        public void preDealFinishOrders(List<CangPeiOrderItem> orders);
    }

    /**
     * 遍历查找父布局view
     * 
     * @param decentView
     * @param parentViewId
     * @return View decentView
     */
    private View findParentRecursively(View decentView, int parentViewId) {
        // Checks the view itself first, then walks up through View parents, and returns null at
        // the root or at a parent that is not a View.
        if (decentView.getId() == parentViewId) {
            return decentView;
        }
        ViewParent parent = decentView.getParent();
        if ((parent != null) && (parent instanceof View)) {
            return findParentRecursively((View) parent, parentViewId);
        }
        return null;
    }

    public int getPosition(View decentView) {
        // Returns -1 when no ancestor has the row parent id, when the tag is missing, or when the
        // stored position is no longer inside the backing list, for example after clearItems.
        int position = -1;
        View parentView = findParentRecursively(decentView, R.id.dwd_order_list_item_parent_id);
        if (parentView != null) {
            Object object = parentView.getTag(R.id.dwd_tag_order_position);
            if (object != null) {
                // The tag holds the Integer that getView boxed, so this cast unboxes it.
                position = (int) object;
            }
        }
        return (position < mOriginalValues.size()) ? position : -1;
    }
}

/*
 * Shows a paged list of collected orders, one row per CangPeiOrderItem, and routes taps on each
 * row back to the caller. Callers append pages with addDataList and then call
 * notifyDataSetChanged, which first lets a DataPreDealListener edit the shared list before the
 * rows redraw. getView inflates a row once, caches its views in an OrderViewHolder and tags the
 * row with its current position; setValue then fills the address, waybill, phone-status, label and
 * remark views for that order. Each clickable view shares one View.OnClickListener, which can map
 * a tapped view back to an index with getPosition and hand it to click, which calls the matching
 * ItemClickListener method. Scrolling to the end calls loadMore, which advances currentPage and
 * asks the listener for that page.
 */
package com.weldaro.rider.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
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

import com.milavan.component.util.DialogHelper;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows come only from mOriginalValues; the scroll-more base class asks hasMoreData and loadMore to
 * grow it page by page.
 */
public class CPCollectedOrderListAdapter extends ScrollMoreListAdapter implements
        AbsListView.OnScrollListener {

    /**
     * Callbacks reached through click for taps on a row's parts, and through loadMore for paging.
     */
    public interface ItemClickListener {

        public void orderOperateClick(CangPeiOrderItem order, int position);

        public void actionClick(CangPeiOrderItem order, int position);

        public void gotoDetail(CangPeiOrderItem order, View view);

        public void callClick(CangPeiOrderItem order, View view);

        /**
         * Gets the page number already incremented by loadMore, so with currentPage starting at 0
         * the first call passes 1.
         */
        public void nextPage(int page);
    }


    /**
     * Colours are read from resources once in the constructor, so binding a row needs no resource
     * lookups.
     */
    private int orangeColor;
    private int darkGrayColor;
    private int whiteColor;
    private int blueColor2;
    private int warningColor;
    private int secNavyColor;
    private int primaryColor;
    private int headingColor;
    private int remarkBackgroundColor;   //备注标签背景底色
    private int remindColor;
    private int labelBackgroundColor;
    private int dwdMainColor;


    private long lastClickTime;

    /**
     * Receives the live backing list before every notify, so any change it makes in place is what
     * the rows then show.
     */
    private DataPreDealListener dataPreDealListener;
    private List<CangPeiOrderItem> mObjects;

    public List<String> offlineSuccessIds = new ArrayList<>();

    private final Object mLock = new Object();
    private boolean canFilter = false;
    private int fontSize_12;
    private CharSequence filterContent;
    /**
     * Read by hasMoreData; callers must set it after each page arrives, or scroll-more keeps or
     * stops loading on a stale value.
     */
    public boolean hasMore;
    /**
     * Advanced only by loadMore, and only when a listener is set.
     */
    public int currentPage = 0;
    private ItemClickListener mListener = null;

    /**
     * Inflated on first request and then reused, so the footer is one view for the adapter's whole
     * life.
     */
    private View scrollFootView;

    /**
     * Pixel sizes taken from dp values in the constructor: icon label size, label padding and the
     * gap between labels.
     */
    int imageWH;
    int paddingLeft;
    int paddingTop;
    int marginTop;
    float topRadius;
    float bottomRadius;
    /**
     * Eight values in the pairs GradientDrawable.setCornerRadii expects; the first four round the
     * top corners and the last four the bottom corners, all 4dp here.
     */
    float[] radius;
    /**
     * One instance of each icon is shared by every row that shows it, so their bounds are reset
     * each time before use.
     */
    private Drawable collectedIcon;
    private Drawable remarkIcon;

    public interface DataPreDealListener {
        void preDealCollectedOrders(List<CangPeiOrderItem> arr);
    }

    // 列表状态，闲时可以更新数据
    private int mScrollState = SCROLL_STATE_IDLE;

    // 保存下来的滑动任务
    private List<Runnable> mPendingNotify = new ArrayList<Runnable>();


    /**
     * The only backing list for getCount and getItem; getDataList hands out this same list, so
     * outside changes show after the next notify.
     */
    private List<CangPeiOrderItem> mOriginalValues;
    private ListView mListView;
    private LayoutInflater mLayoutInflater;
    /**
     * Set on the operate button, row layout, action view and phone icon of every row; it tells
     * them apart by view id, as click does.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * The context must be a BaseActivity; it is also cast to Activity when the phone tag opens its
     * dialog.
     */
    public CPCollectedOrderListAdapter(final BaseActivity context, ListView listView, final View.OnClickListener onClickListener) {
        super(context, listView);

        fontSize_12 = DisplayUtil.sp2px(context, 12f);

        mLayoutInflater = LayoutInflater.from(context);
        mListView = listView;
        mOnClickListener=onClickListener;
        mOriginalValues = new ArrayList<>();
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
        dwdMainColor = context.getResources().getColor(R.color.dwd_main_color);


        imageWH = DisplayUtil.dip2px(context, 20);
        paddingLeft = DisplayUtil.dip2px(context, 4);
        paddingTop = DisplayUtil.dip2px(context, 1);
        marginTop = DisplayUtil.dip2px(context, 2);

        topRadius = DisplayUtil.dip2px(context, 4);
        bottomRadius = DisplayUtil.dip2px(context, 4);

        // Top corners come first in the array, so changing topRadius alters only the first four
        // entries.
        radius = new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};

        // The icon for the estimated-award label; remarkIcon below marks the customer remark
        // label.
        collectedIcon = context.getResources().getDrawable(com.weldaro.rider.R.drawable.dwd_processing_ea_icon);
        remarkIcon=context.getResources().getDrawable(R.drawable.dwd_processing_remark_icon);

    }

    public void setDataPreDealListener(DataPreDealListener dataPreDealListener) {
        this.dataPreDealListener = dataPreDealListener;
    }

    /**
     * Appends without dropping duplicates and without notifying; a null collection is ignored.
     * Callers must call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void addDataList(Collection<? extends CangPeiOrderItem> collection) {
        if (collection == null) {
            return;
        }
        mOriginalValues.addAll(collection);
    }

    /**
     * The pre-deal step runs before the base notify, so the ListView redraws from the already
     * edited list.
     */
    @Override
    public void notifyDataSetChanged() {
        if (dataPreDealListener != null) {
            dataPreDealListener.preDealCollectedOrders(mOriginalValues);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Same order as notifyDataSetChanged: edit the list first, then invalidate.
     */
    @Override
    public void notifyDataSetInvalidated() {
        if (dataPreDealListener != null) {
            dataPreDealListener.preDealCollectedOrders(mOriginalValues);
        }
        super.notifyDataSetInvalidated();
    }

    /**
     * An out-of-range position gives a null item, and then the recycled view, which may itself be
     * null, comes back unbound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CangPeiOrderItem newObj = getItem(position);
        if (newObj == null) {
            return convertView;
        }
        OrderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OrderViewHolder();
            // Inflated with no parent, so the list supplies layout params when it adds the row.
            convertView = mLayoutInflater.inflate(
                    R.layout.dwd_collected_order_list_item, null);
            // Views are found and click listeners attached only on first inflate; a recycled row
            // keeps them and is only rebound.
            findView(convertView, viewHolder, newObj);
            convertView.setTag(R.id.dwd_tag_order, viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag(R.id.dwd_tag_order);
        }
        // Reset on every bind because a recycled row now stands for a new position; getPosition
        // reads this tag.
        convertView.setTag(R.id.dwd_tag_order_position,position);
        setValue(newObj, viewHolder);
        return convertView;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    protected View getLoadingView() {
        // Built lazily because the base class may ask for it more than once.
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

    /**
     * Pre-increment: the page number is advanced before the call, so the listener gets the page to
     * fetch, not the one just shown.
     */
    @Override
    protected void loadMore() {
        if (mListener != null) {
            mListener.nextPage(++currentPage);
        }
    }

    @Override
    protected View getErrorView() {
        return null;
    }


    /**
     * All rows report id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void updateView(final OrderViewHolder views, CangPeiOrderItem item) {
    }

    /**
     * Counts mOriginalValues, so rows added by addDataList count at once, before any notify.
     */
    @Override
    public int getCount() {
        return mOriginalValues != null ? mOriginalValues.size() : 0;
    }

    public List<CangPeiOrderItem> getDataList() {
        return mOriginalValues;
    }

    /**
     * Positions at or past the end give null instead of throwing; getView treats null as nothing
     * to bind.
     */
    @Override
    public CangPeiOrderItem getItem(final int position) {
        if (mOriginalValues != null && position < mOriginalValues.size()) {
            return mOriginalValues.get(position);
        }
        return null;
    }

    /**
     * Runs once per inflated row: it caches the views in the holder, bolds two text views and
     * wires every click listener.
     */
    private void findView(View parent, OrderViewHolder views, CangPeiOrderItem newObj) {
        views.receivingAddressView = (TextView) parent.findViewById(R.id.dwd_receiving_address_view);
        views.receivingNameView = (TextView) parent.findViewById(R.id.dwd_receiving_name_view);
        views.operateBtn = (TextView) parent.findViewById(R.id.dwd_operate_btn);
        views.orderLayout = parent.findViewById(R.id.dwd_order_list_item_layout);

        views.requireTimeView = (TextView) parent.findViewById(R.id.dwd_require_time_view);

        views.orderTagLayout = (LinearLayout) parent.findViewById(R.id.dwd_order_tag_layout);
        views.orderTagView = (WrapViewGroup) parent.findViewById(R.id.dwd_order_tag_view);
        views.waybillNumView = (TextView) parent.findViewById(R.id.dwd_waybill_num_view);

        views.phoneView = (ImageView) parent.findViewById(R.id.dwd_phone_view);
        views.phoneTag = (TextView) parent.findViewById(R.id.dwd_phone_tag);

        views.offlineErrorTxt = (TextView) parent.findViewById(R.id.offlienError);//离线错误
        views.actionView = (TextView) parent.findViewById(R.id.dwd_action_view);

        views.collectionSite = (TextView) parent.findViewById(R.id.dwd_collection_site_view);
        views.collectionToSignLabelLayout= (LinearLayout) parent.findViewById(R.id.dwd_collection_to_sign_layout);

        setBoldStyle(views.requireTimeView, 1.0f);
        setBoldStyle(views.receivingAddressView, 1.0f);

        views.operateBtn.setOnClickListener(mOnClickListener);
        views.orderLayout.setOnClickListener(mOnClickListener);
        views.actionView.setOnClickListener(mOnClickListener);
        views.phoneView.setOnClickListener(mOnClickListener);
        // The order is read from the tag setPhoneTag writes on each bind, so a recycled row opens
        // the dialog for the order it shows now; no tag means nothing happens.
        views.phoneTag.setOnClickListener(v -> {
            CangPeiOrderItem item = (CangPeiOrderItem) v.getTag();
            if (item == null) {
                return;
            }
            DialogHelper.showPhoneTag(  (Activity)context, item.communicationDTO, null);
        });
    }

    /**
     * FILL_AND_STROKE with a stroke width draws a thicker outline round each glyph, giving a bold
     * look whatever the font weight.
     */
    private void setBoldStyle(final TextView view, final float strokeWidth) {
        TextPaint paint = view.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    private void setValue(final CangPeiOrderItem order, final OrderViewHolder views) {
        refreshReuqireTime(views, order);
        views.requireTimeView.setVisibility(View.GONE);

        if (order.toAddress != null) {
            // Newlines are removed so the address stays one line before StringUtils.subText
            // shortens it.
            views.receivingAddressView.setText(order.toAddress.replace("\n", ""));
        } else {
            views.receivingAddressView.setText("");
        }


          /*此处需要处理地址过长，省略号手动后置问题   */
        StringUtils.subText(views.receivingAddressView);

        views.receivingNameView.setText(order.toName);
        // HTML that shows the item count in bold blue; Html.fromHtml below turns it into styled
        // text.
        String format = "共<strong><font color='#0066ff'>%1$s</font></strong>件";
        String num = "1"; //件数固定为1

        // Orders with isOwner equal to 1 get an extra marker before the colon; any other value
        // gets just ": ".
        String appendTag = order.isOwner==1 ? "(本人运单): " :  ": ";

        String waybillNum = appendTag + "运单尾号 ";
        String waybillNo = order.waybillNo == null ? "" : order.waybillNo;
        // Keeps only the last four characters, e.g. "1234567890" becomes "7890"; shorter numbers
        // stay whole and a null number becomes "".
        if (waybillNo.length() > 4) {
            waybillNo = waybillNo.substring(waybillNo.length() - 4);
        }
        // For an owner order with waybill "1234567890" this shows "共1件(本人运单): 运单尾号 7890", with the
        // 1 in bold blue.
        views.waybillNumView.setText(Html.fromHtml(String.format(format, num) + waybillNum + waybillNo));
        // Empty or null point names become "" so a recycled row never keeps the previous order's
        // site.
        views.collectionSite.setText(TextUtils.isEmpty(order.collectPointName)?"":order.collectPointName);


        // Builds both label areas and the remark; see initLabelView for the order they appear in.
        initLabelView(order,views);
        // The text is cleared in the else branch as well, so a recycled row shows no stale error.
        if (!TextUtils.isEmpty(order.offlineErrorMsg)) {
            views.offlineErrorTxt.setText(order.offlineErrorMsg);
            views.offlineErrorTxt.setVisibility(View.VISIBLE);
        } else {
            views.offlineErrorTxt.setText("");
            views.offlineErrorTxt.setVisibility(View.GONE);
        }

        setPhoneView(order,views);

        // The sign button shows unless graySureSign equals 1; see canSign.
        if (!canSign(order)) {
            views.operateBtn.setVisibility(View.GONE);
        } else {
            views.operateBtn.setVisibility(View.VISIBLE);
        }
    }

    //已揽件是否显示签收按钮
    private boolean canSign(CangPeiOrderItem order) {
        // A null order hides the button; otherwise only graySureSign equal to 1 hides it, and 0 or
        // any other value shows it.
        if (order == null) {
            return false;
        }
       return order.graySureSign != 1;
    }

    private boolean toSecondSign(CangPeiOrderItem order) {
        if (order == null) {
            return false;
        }
        // True only when retrieve is "1" and cannotRetrieve is not "1"; putting the literal first
        // means null fields give false, not an exception.
        return ("1").equals(order.retrieve) && !("1").equals(order.cannotRetrieve);

    }

    /**
     * 处理提示时效问题
     */
    private void refreshReuqireTime(final OrderViewHolder views, final CangPeiOrderItem o) {
        // Shows a warning for agentNotifyType 1 (overdue pickup) or 5 (customer refused) in
        // warningColor; any other type leaves the buffer empty and the view is hidden.
        if (views.requireTimeView == null) {
            return;
        }
        StringBuffer msgBuffer = new StringBuffer();
        int color = primaryColor;
        if (o.agentNotifyType == 1) {
            color = warningColor;
            msgBuffer.append("超时未取件，请联系客人尽快取");
        } else if (o.agentNotifyType == 5) {
            color = warningColor;
            msgBuffer.append("客户拒收，请跟客户确认");
        }

        if (!TextUtils.isEmpty(msgBuffer)) {
            views.requireTimeView.setText(msgBuffer);
            views.requireTimeView.setTextColor(color);
            views.requireTimeView.setVisibility(View.VISIBLE);
        } else {
            views.requireTimeView.setVisibility(View.GONE);
        }
    }


    /**
     * 处理派件电话问题
     */
    private void setPhoneView(CangPeiOrderItem order, OrderViewHolder views) {
        // Passing -1 means only communicationDTO.validCall decides the valid-call label.
        setPhoneTag(order,views,-1);

        // Both statuses start at -1, a value no branch below matches, so a missing record counts
        // for nothing.
        int SMARTCALL = -1;
        int AQINKCALL =-1;
        if (order.smartCallRecord != null) {
            SMARTCALL =order.smartCallRecord.callStatus;
        }
        if (order.aliqinRecord != null) {
            AQINKCALL = order.aliqinRecord.callStatus;
        }

        // Success in any channel wins over calling, and calling wins over failure: smartCallRecord
        // status 0 with aliqinRecord status 1 shows the success icon. The calling icon looks only
        // at the two records, not communicationDTO.
        if (SMARTCALL == 1 || AQINKCALL == 1 || ((order.communicationDTO != null && order.communicationDTO.callStatus == 1))) {
            //拨打成功
            views.phoneView.setImageResource(R.drawable.dwd_phone_success_icon);
        } else if (SMARTCALL == 2 || (AQINKCALL == 2)) {
            // 正在拨打
            views.phoneView.setImageResource(R.drawable.dwd_phone_calling_icon);
        } else if (SMARTCALL == 0 || (AQINKCALL == 0) || ((order.communicationDTO != null && order.communicationDTO.callStatus == 0 ))) {
            // 拨打失败
            views.phoneView.setImageResource(R.drawable.dwd_phone_failure_icon);
        } else {
            // Reached when no status is 0, 1 or 2, including when every record is null.
            views.phoneView.setImageResource(R.drawable.dwd_phone_normal_icon);
        }
    }

    /**
     * Three outcomes: no communicationDTO shows grey "未有效电联", productDegrade equal to 1 hides the
     * tag, and otherwise it is blue "有效电联" or grey depending on validCall or the override.
     */
    private void setPhoneTag(CangPeiOrderItem order, OrderViewHolder views, int setValidCallStatus) {

       // Index 2 of the compound drawables is the right-hand one; it is tinted to match the text
       // colour.
       Drawable[] drawableArr = views.phoneTag.getCompoundDrawables();
        // The order is stored on every bind so the click listener set in findView always finds the
        // current order.
        views.phoneTag.setTag(order);
        if (order.communicationDTO == null) {
            views.phoneTag.setVisibility(View.VISIBLE);
            views.phoneTag.setText("未有效电联");
            views.phoneTag.setTextColor(darkGrayColor);
            views.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
            if (drawableArr != null && drawableArr[2] != null) {
                drawableArr[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (order.communicationDTO.productDegrade == 1) {//通道降级不展示
            views.phoneTag.setVisibility(View.GONE);
        } else {
            views.phoneTag.setVisibility(View.VISIBLE);
            // setValidCallStatus equal to 1 forces the valid label even when validCall is not 1.
            if (order.communicationDTO.validCall == 1 || setValidCallStatus == 1) {
                views.phoneTag.setText("有效电联");
                views.phoneTag.setTextColor(dwdMainColor);
                views.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_blue);
                if (drawableArr != null && drawableArr[2] != null) {
                    drawableArr[2].setColorFilter(dwdMainColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                views.phoneTag.setText("未有效电联");
                views.phoneTag.setTextColor(darkGrayColor);
                views.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
                if (drawableArr != null && drawableArr[2] != null) {
                    drawableArr[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }
        // Puts the tinted right-hand drawable back at its intrinsic size and clears the other
        // three sides.
        if (drawableArr != null) {
            views.phoneTag.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArr[2], null);
        }
    }

    /**
     * Scans every attribute and keeps the last tagValue whose scenesCode is the customer remark
     * code; with none it returns "", and a null tagValue is also treated as no remark by the
     * caller.
     */
    private String getUserRemark(CangPeiOrderItem order){
        String remark="";
        List<OrderConsumerAttributes> orderConsumerAttributesList = order.orderConsumerAttributesDTO;
        if (orderConsumerAttributesList != null && orderConsumerAttributesList.size() > 0) {
            for (OrderConsumerAttributes orderConsumerAttributes : orderConsumerAttributesList) {
                if (TextUtils.equals(orderConsumerAttributes.scenesCode,"TO_DELIVER_CONSUMER_REMARK")){
                    remark=orderConsumerAttributes.tagValue;
                }

            }
        }
        return remark;
    }

    /**
     * 获取派件集单签收标签
     * @param orderLabels
     * @return
     */
    private List<CangPeiLabelInfo> getCollectionToSignLabels(List<CangPeiLabelInfo> orderLabels){
        // Keeps labels with a non-empty title. Null or empty input returns null, while a list with
        // no titled label returns an empty list, so callers check both.
        if(orderLabels!=null&&orderLabels.size()>0){
            List<CangPeiLabelInfo> labelInfoList=new ArrayList<>();
            for (CangPeiLabelInfo labelInfo:orderLabels){
                if(!TextUtils.isEmpty(labelInfo.title)){
                    labelInfoList.add(labelInfo);
                }

            }
            return labelInfoList;
        }
        return null;
    }

    /**
     * 获取无标题的普通标签集合
     * @param orderLabels
     * @return
     */
    private List<CangPeiLabelInfo> getCommonLabels(List<CangPeiLabelInfo> orderLabels){
        // The other half of the split: keeps labels with no title, with the same null-or-empty
        // rule as getCollectionToSignLabels.
        if(orderLabels!=null&&orderLabels.size()>0){
            List<CangPeiLabelInfo> labelInfoList=new ArrayList<>();
            for (CangPeiLabelInfo labelInfo:orderLabels){
                if(TextUtils.isEmpty(labelInfo.title)){
                    labelInfoList.add(labelInfo);
                }

            }
            return labelInfoList;
        }
        return null;
    }

    /**
     * Hides and empties the container first so a recycled row drops the last order's labels, then
     * inflates one title-and-text block per titled label and shows the container only if at least
     * one was added.
     */
    private void initCollectionToSignLabelView(CangPeiOrderItem order, OrderViewHolder views) {
        boolean hasCollectionToSignLabel=false;
        List<CangPeiLabelInfo> collectionToSignLabels=getCollectionToSignLabels(order.labels);
        views.collectionToSignLabelLayout.setVisibility(View.GONE);
        if((collectionToSignLabels!=null&&collectionToSignLabels.size()>0)){
            hasCollectionToSignLabel=true;
        }
        views.collectionToSignLabelLayout.removeAllViews();
        if (hasCollectionToSignLabel){
            View linearView=null;
            TextView tagTitleView=null;
            TextView tagTextView=null;
           int size = collectionToSignLabels.size();
            for (int i=0;i<size;i++){
                CangPeiLabelInfo labelInfo = collectionToSignLabels.get(i);
                linearView = mLayoutInflater.inflate(R.layout.dwd_collection_to_sign_label, null);
                tagTitleView=linearView.findViewById(R.id.dwd_label_title);
                tagTextView=linearView.findViewById(R.id.dwd_label_text);
                tagTitleView.setText(labelInfo.title);
                tagTextView.setText(TextUtils.isEmpty(labelInfo.text)?"":labelInfo.text);
                // type 为 1 时按警示样式展示
                boolean isWarning=labelInfo.type==1;
                // Warning labels get a red-style title and frame and warningColor text; every
                // other type gets the blue set.
                tagTitleView.setBackgroundResource(isWarning?R.drawable.dwd_cuipai_bg:R.drawable.dwd_cuipai_bg_blue);
                linearView.setBackgroundResource(isWarning?R.drawable.dwd_cuipai_layout_bg:R.drawable.dwd_cuipai_layout_bg_blue);
                tagTextView.setTextColor(isWarning?warningColor:dwdMainColor);
                // Every block after the first gets a 10px top margin; it is raw pixels, not dp.
                if(i>0){
                    LinearLayout.LayoutParams linearParams1= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams1.topMargin=10;
                    linearView.setLayoutParams(linearParams1);
                }
                views.collectionToSignLabelLayout.addView(linearView);
            }

            views.collectionToSignLabelLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the tag area in a fixed order: icon labels, the estimated-award label, up to three
     * text labels, then the customer remark. The area is hidden and emptied first and shown again
     * as soon as anything is added.
     */
    private void initLabelView(CangPeiOrderItem order, OrderViewHolder views) {
        TextView tipView = null;
        boolean canShowLabel = false;
        LinearLayout.LayoutParams linearParams;
        initCollectionToSignLabelView(order, views);
        List<CangPeiLabelInfo> commonLabels=getCommonLabels(order.labels);
        views.orderTagLayout.setVisibility(View.GONE);
        int size=0;
        if (commonLabels != null) {
            size =  commonLabels.size();
            if (size > 0) {
                canShowLabel = true;
            }
        }

        views.orderTagView.removeAllViews();
        // The estimated-award label is added only inside this branch, so it appears only when the
        // order has at least one untitled label; the remark below does not depend on this.
        if(canShowLabel){
            CangPeiLabelInfo labelInfo;
            List<CangPeiLabelInfo> imgLabelList = new ArrayList<>();
            List<CangPeiLabelInfo> textLabelList = new ArrayList<>(3);
            int i = 0;
            // Labels with an icon are all kept; labels without one are kept only if they have
            // text, and only the first three such labels. Five text-only labels give three text
            // tags, and a label with neither is skipped.
            while (i < size) {
                labelInfo = commonLabels.get(i);
                if (TextUtils.isEmpty(labelInfo.icon)) {
                    if (!TextUtils.isEmpty(labelInfo.text)) {
                        if (textLabelList.size() < 3) {
                            textLabelList.add(labelInfo);
                        }
                    }
                } else {
                    imgLabelList.add(labelInfo);
                }
                i++;
            }
            // 先填充图标标签
            views.orderTagView.setChildViewMargin(paddingLeft, marginTop);
            ImageView imageView;
            if (imgLabelList.size() > 0) {
                for (CangPeiLabelInfo img : imgLabelList) {
                    imageView = new ImageView(context);
                    // A failed image load is printed and skipped, so the empty ImageView still
                    // takes its 20dp square slot.
                    try {
                        Phenix.instance().load(img.icon).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    linearParams= new LinearLayout.LayoutParams(imageWH, imageWH);
                    linearParams.setMargins(paddingLeft, 0, paddingLeft, 0);
                    imageView.setLayoutParams(linearParams);
                    views.orderTagView.addView(imageView);
                }
            }
            //加入预计上门额外标签
            setEstimatedAwardLabel(order,views);
            // 再填充文本标签
            if (textLabelList.size() > 0) {
                for (CangPeiLabelInfo t : textLabelList) {
                    tipView = new TextView(context);
                    tipView.setIncludeFontPadding(false);
                    tipView.setTextSize(12);
                    tipView.setText(t.text);

                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setCornerRadii(radius);
                    // Types 1 and 2 use warningColor text; remindColor and labelBackgroundColor
                    // come from the same resource, so only the text colour sets warning tags
                    // apart.
                    if (t.type == 1 || t.type == 2) {
                        tipView.setTextColor(warningColor);
                        gd.setColor(remindColor);
                    } else {
                        tipView.setTextColor(dwdMainColor);
                        gd.setColor(labelBackgroundColor);
                    }
                    tipView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    tipView.setBackgroundDrawable(gd);
                    views.orderTagView.addView(tipView);
                }
            }
            views.orderTagLayout.setVisibility(View.VISIBLE);
        }

        // The remark is added whether or not there are common labels, and it shows the tag area by
        // itself if needed.
        String userRemark=getUserRemark(order);
        if(!TextUtils.isEmpty(userRemark)){
            tipView = new TextView(context);
            tipView.setIncludeFontPadding(false);
            tipView.setTextSize(12);
            tipView.setText(userRemark);
            tipView.setTextColor(headingColor);
            tipView.setPadding(paddingLeft,paddingTop,paddingLeft,paddingTop);

            // The shared remark icon has its bounds set to its minimum size before each use, since
            // setCompoundDrawables uses the bounds the drawable already has.
            remarkIcon.setBounds(0, 0, remarkIcon.getMinimumWidth(), remarkIcon.getMinimumHeight());
            tipView.setCompoundDrawables(remarkIcon,null,null,null);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(radius);
            gd.setColor(remarkBackgroundColor);
            tipView.setBackgroundDrawable(gd);
            views.orderTagView.addView(tipView);
           views.orderTagLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Empties the backing list without notifying and without resetting currentPage or hasMore;
     * callers must do both if they start over.
     */
    @Override
    public void clearItems() {
        if (mOriginalValues != null) {
            mOriginalValues.clear();
        }
    }

    /**
     * Cached child views of one row, stored on the row under the dwd_tag_order tag by getView and
     * read back on reuse.
     */
    public static class OrderViewHolder {

        View orderLayout; // 订单
        TextView receivingNameView;    // 收件人姓名
        TextView receivingAddressView;
        TextView waybillNumView;       // 运单尾号
        TextView collectionSite;
        LinearLayout collectionToSignLabelLayout;//派件集单
        TextView requireTimeView;      // 时效提示
        WrapViewGroup orderTagView;
        public ImageView phoneView;          // 电话
        public TextView phoneTag;
        TextView operateBtn;           // 签收
        public TextView offlineErrorTxt;//离线错误
        TextView actionView;
        LinearLayout orderTagLayout;
    }


    /**
     * Runs at once on the calling thread; the Runnable is called directly, not posted. For each
     * visible position it maps the position to a child index (i - first) and passes that row's
     * holder and item to updateView; while the list is not idle it queues this Runnable in
     * mPendingNotify instead.
     */
    public void notifyDataChanged() {
        new Runnable() {
            @Override
            public void run() {
                int first = mListView.getFirstVisiblePosition();
                int last = mListView.getLastVisiblePosition();

                for (int i = first; i <= last; ++i) {
                    if (mScrollState == SCROLL_STATE_IDLE) {
                        CangPeiOrderItem o = getItem(i);
                        View item = mListView.getChildAt(i - first);
                        updateView((OrderViewHolder) item.getTag(R.id.dwd_tag_order), o);
                    } else {
                        // mPendingNotify is the lock, so any other code that reads the queue must
                        // take the same lock.
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        }.run();
    }

    /**
     * Same as notifyDataChanged but walks the given ListView instead of mListView; a null list
     * does nothing.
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

                for (int i = first; i <= last; ++i) {
                    if (mScrollState == SCROLL_STATE_IDLE) {
                        CangPeiOrderItem o = getItem(i);
                        View item = listView.getChildAt(i - first);
                        updateView((OrderViewHolder) item.getTag(R.id.dwd_tag_order), o);
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        }.run();
    }

    /**
     * Walks up from the tapped view to the row root and reads the position tag getView set. It
     * returns -1 when the root or tag is missing, or when the tag is not below the current size,
     * for example after clearItems.
     */
    public int getPosition(View view) {
        int position=-1;
        View v = findParentRecursively(view, R.id.dwd_order_list_item_parent_id);
        if (v != null) {
            Object pos = v.getTag(R.id.dwd_tag_order_position);
            if (pos != null) {
                position=(int) pos;
            }
        }
        if (position < mOriginalValues.size()) {
            return position;
        }
        return -1;
    }

    /**
     * Recurses once per ancestor and stops with null at the first parent that is not a View, such
     * as the window root, so a view outside a row yields null.
     */
    public View findParentRecursively(View v, int parentId) {
        if (v.getId() == parentId) {
            return v;
        }

        ViewParent parent = v.getParent();
        if (parent == null || (!(parent instanceof View))) {
            return null;
        }

        return findParentRecursively((View) parent, parentId);
    }

    /**
     * Dispatches on the tapped view's id; a null order or an unknown id does nothing, and a
     * missing listener skips the callback.
     */
    public void click(View view, CangPeiOrderItem order, int position) {
        if (order == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.dwd_action_view:
                if (mListener != null) {
                    mListener.actionClick(order, position);
                }
                break;
            case R.id.dwd_phone_view:
                if (mListener != null) {
                    mListener.callClick(order, view);
                }
                break;
            case R.id.dwd_order_list_item_layout:
                // Orders that qualify for second dispatch open that page with pageType 1 and
                // return, so gotoDetail is not called for them.
                if (toSecondSign(order)) {
                    FlashWeexManager.getInstance().startActivityFromWeex(view.getContext(),String.format("cnCangpei/CangpeiSecondDispatch.js?pageType=%s",1));
                    return;
                }
                if (mListener != null) {
                    mListener.gotoDetail(order, view);
                }
                break;
            case R.id.dwd_operate_btn:
                if (mListener != null) {
                    mListener.orderOperateClick(order, position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds a warning-coloured tag with the icon only when estimatedAward is non-zero; the amount
     * goes into the text through %s, so it prints as String.format renders that value.
     */
    private void setEstimatedAwardLabel(final CangPeiOrderItem order, final OrderViewHolder views) {
        if (order.estimatedAward != 0) {
            TextView tipView = new TextView(context);
            tipView.setIncludeFontPadding(false);
            tipView.setTextSize(12);
            tipView.setText(String.format("预计上门额外%s元/件", order.estimatedAward));
            tipView.setTextColor(warningColor);
            tipView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

            collectedIcon.setBounds(0, 0, collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
            // Bounds set by setCompoundDrawablesWithIntrinsicBounds replace the ones set on the
            // line above.
            tipView.setCompoundDrawablesWithIntrinsicBounds(collectedIcon, null, null, null);
            tipView.setCompoundDrawablePadding(marginTop);

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(radius);
            gd.setColor(remindColor);
            tipView.setBackgroundDrawable(gd);
            views.orderTagView.addView(tipView);
            views.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }
}

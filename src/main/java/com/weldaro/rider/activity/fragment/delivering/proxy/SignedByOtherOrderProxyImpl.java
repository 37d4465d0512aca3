/*
 * Binds one order row of a list to a CangPeiOrderItem and routes taps on that row to a listener.
 * cacheView looks up the row's child views once into an OrderViewHolder, and bindToData later
 * fills them: the address, recipient, the tail of the waybill number, the phone status icon and
 * call tag, and two groups of labels built at runtime. handleClick starts an InsightUtil chain and
 * then picks a listener callback from the id of the tapped view. For one kind of item, a tap on
 * the row body opens a Weex page instead of the detail callback. The holder is kept in a single
 * field, so cacheView must run before bindToData fills anything.
 */
package com.weldaro.rider.activity.fragment.delivering.proxy;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.util.DialogHelper;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.model.AliQinRecord;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.model.SmartCallRecord;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for the shared colours, paddings, corner radii, icons, mContext and
 * isInOfflineTask.
 */
public class SignedByOtherOrderProxyImpl extends BaseOrderProxyImpl {

    /**
     * Stays null until setOnItemClickListener is called, and handleClick does nothing while it is
     * null.
     */
    private ItemClickListener mListener = null;
    /**
     * Holds the only holder for this instance and is replaced on each cacheView call, so one proxy
     * instance serves one row's views at a time.
     */
    OrderViewHolder orderViewHolder;

    /**
     * 订单列表的ViewHolder
     */
    public static class OrderViewHolder {
        /**
         * Set up in findView but hidden again at the end of setValue's first step.
         */
        TextView requireTimeView;
        TextView receivingAddressView;
        TextView receivingNameView;
        TextView waybillNumView;
        TextView collectionSite;
        TextView operateBtn;
        TextView actionView;
        LinearLayout collectionToSignLabelLayout;
        View orderLayout;
        /**
         * 标签容器
         */
        LinearLayout orderTagLayout;
        /**
         * 标签
         */
        WrapViewGroup orderTagView;
        public ImageView phoneView;
        /**
         * 电联名称
         */
        public TextView phoneTag;
        public TextView offlineErrorTxt;
        View offlineTip;
    }

    public SignedByOtherOrderProxyImpl(Activity context) {
        super(context);
    }

    /**
     * Callbacks picked by handleClick: the operate button calls orderOperateClick, the phone icon
     * calls callClick, and the action view calls actionClick. Any other clicked view calls
     * gotoDetail, unless toSecondSign routes the tap elsewhere.
     */
    public interface ItemClickListener {
        void orderOperateClick(CangPeiOrderItem item, int position);

        void gotoDetail(CangPeiOrderItem item, View view);

        void callClick(CangPeiOrderItem item, View view);

        /**
         * 下一页按钮
         */
        void nextPage(int position);

        void actionClick(CangPeiOrderItem item, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dwd_collected_order_list_item;
    }

    @Override
    public void cacheView(SmartViewHolder holder) {
        // A null holder leaves orderViewHolder as it was, so a later bindToData may still write
        // into the views of an earlier row.
        if (holder == null) {
            return;
        }
        orderViewHolder = new OrderViewHolder();
        findView(holder, orderViewHolder);
    }

    @Override
    public void bindToData(CangPeiOrderItem cangPeiOrderItem) {
        if (cangPeiOrderItem == null) {
            return;
        }
        // bindToData is silently skipped until a cacheView call with a non-null holder has built
        // the view holder.
        if (orderViewHolder != null) {
            setValue(cangPeiOrderItem, orderViewHolder);
        }
    }

    @Override
    public void handleClick(View v, CangPeiOrderItem item, int position) {
        if (item == null || mListener == null) {
            return;
        }
        // Tags the chain as "p_o_1" when the item groups more than one order, and "p_o_0"
        // otherwise, for example when totalOrderCount is 0 or 1.
        String businessType = "p_o_" + (item.totalOrderCount > 1 ? 1 : 0);
        // The chain is started before any callback runs, even when the tapped view matches none of
        // the ids.
        InsightUtil.beginChain(businessType, item.orderSource, item.groupId);
        int id = v.getId();
        if (id == R.id.dwd_operate_btn) {
            mListener.orderOperateClick(item, position);
        } else if (id == R.id.dwd_phone_view) {
            mListener.callClick(item, v);
        } else if (id == R.id.dwd_action_view) {
            mListener.actionClick(item, position);
        } else {
            if (toSecondSign(item)){
                // Opens a fixed Weex page with pageType 1 and does not pass the item, so the
                // listener is not told about this tap.
                FlashWeexManager.getInstance().startActivityFromWeex(v.getContext(),
                        String.format("cnCangpei/CangpeiSecondDispatch.js?pageType=%s", 1));
            }else {
                mListener.gotoDetail(item, v);
            }
        }
    }

    private void findView(final SmartViewHolder holder, OrderViewHolder orderViewHolder) {
        View itemView = holder.itemView;
        orderViewHolder.receivingAddressView = itemView.findViewById(R.id.dwd_receiving_address_view);
        orderViewHolder.receivingNameView = itemView.findViewById(R.id.dwd_receiving_name_view);
        orderViewHolder.operateBtn = itemView.findViewById(R.id.dwd_operate_btn);
        orderViewHolder.orderLayout = itemView.findViewById(R.id.dwd_order_list_item_layout);
        orderViewHolder.requireTimeView = itemView.findViewById(R.id.dwd_require_time_view);
        orderViewHolder.orderTagLayout = itemView.findViewById(R.id.dwd_order_tag_layout);
        orderViewHolder.orderTagView = itemView.findViewById(R.id.dwd_order_tag_view);
        orderViewHolder.waybillNumView = itemView.findViewById(R.id.dwd_waybill_num_view);
        orderViewHolder.phoneView = itemView.findViewById(R.id.dwd_phone_view);
        orderViewHolder.phoneTag = itemView.findViewById(R.id.dwd_phone_tag);
        orderViewHolder.offlineErrorTxt = itemView.findViewById(R.id.offlienError);
        orderViewHolder.actionView = itemView.findViewById(R.id.dwd_action_view);
        orderViewHolder.collectionSite = itemView.findViewById(R.id.dwd_collection_site_view);
        orderViewHolder.collectionToSignLabelLayout = itemView.findViewById(R.id.dwd_collection_to_sign_layout);

        orderViewHolder.offlineTip = itemView.findViewById(R.id.order_offline_tip);

        setBoldStyle(orderViewHolder.requireTimeView, 1f);
        setBoldStyle(orderViewHolder.receivingAddressView, 1f);

        // The holder itself is the click listener for these four views and the long-click listener
        // for the row.
        orderViewHolder.operateBtn.setOnClickListener(holder);
        orderViewHolder.orderLayout.setOnClickListener(holder);
        orderViewHolder.actionView.setOnClickListener(holder);
        orderViewHolder.phoneView.setOnClickListener(holder);
        // The call tag does not go through handleClick. It reads the item that setPhoneTag stores
        // as its tag, so a tap before any bind finds null and does nothing.
        orderViewHolder.phoneTag.setOnClickListener(v -> {
            CangPeiOrderItem item = (CangPeiOrderItem)v.getTag();
            if (item == null){
                return;
            }
            DialogHelper.showPhoneTag(mContext,item.communicationDTO,null);
        });
        orderViewHolder.orderLayout.setOnLongClickListener(holder);
    }

    /**
     * Fakes bold text by also drawing a stroke of width f around each glyph. With f = 1 every
     * glyph gets a 1 px outline on top of its normal fill.
     */
    private void setBoldStyle(TextView textView, float f) {
        TextPaint tp = textView.getPaint();
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(f);
    }

    private void setValue(CangPeiOrderItem item, OrderViewHolder orderViewHolder) {
        // refreshReuqireTime may set the view to visible, but the next line always hides it again.
        refreshReuqireTime(orderViewHolder, item);
        orderViewHolder.requireTimeView.setVisibility(View.GONE);//去掉限时
        if (null != item.toAddress) {
            // Removes line breaks so the address stays on one line before StringUtils.subText runs
            // on the view.
            orderViewHolder.receivingAddressView.setText(item.toAddress.replace("\n", ""));
        } else {
            orderViewHolder.receivingAddressView.setText("");
        }
        StringUtils.subText(orderViewHolder.receivingAddressView);
        orderViewHolder.receivingNameView.setText(item.toName);
        // The HTML template shows a count in bold colour, adds an owner note when isOwner is 1,
        // and ends with the prefix for the waybill tail.
        String text = "共<strong><font color='#0066ff'>%1$s</font></strong>件" + (item.isOwner == 1 ? "(本人运单): " : ": ") + "运单尾号 ";
        String waybillNo = item.waybillNo == null ? "" : item.waybillNo;
        // Keeps only the last four characters. "AB12345678" becomes "5678", while a value of four
        // or fewer characters, including the empty string used for null, is shown whole.
        waybillNo = waybillNo.length() > 4 ? waybillNo.substring(waybillNo.length() - 4) : waybillNo;
        // The count argument is the literal 1, so the row always reads as one piece, whatever
        // totalOrderCount holds.
        orderViewHolder.waybillNumView.setText(Html.fromHtml(String.format(text, 1) + waybillNo));
        orderViewHolder.collectionSite.setText(TextUtils.isEmpty(item.collectPointName) ? "" : item.collectPointName);
        initLabelView(item, orderViewHolder);
        if (!TextUtils.isEmpty(item.offlineErrorMsg)) {
            orderViewHolder.offlineErrorTxt.setText(item.offlineErrorMsg);
            orderViewHolder.offlineErrorTxt.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.offlineErrorTxt.setText("");
            orderViewHolder.offlineErrorTxt.setVisibility(View.GONE);
        }
        setPhoneView(item, orderViewHolder);

        // The operate button is shown for every item whose graySureSign is not 1.
        if (!canSign(item)) {
            orderViewHolder.operateBtn.setVisibility(View.GONE);
        } else {
            orderViewHolder.operateBtn.setVisibility(View.VISIBLE);
        }
        // The offline tip visibility comes only from the base-class check, not from
        // offlineErrorMsg.
        orderViewHolder.offlineTip.setVisibility(isInOfflineTask(item) ? View.VISIBLE : View.GONE); //是否在离线任务中
    }

    private boolean canSign(CangPeiOrderItem item) {
        // Returns false for a null item. Otherwise any graySureSign value other than 1, including
        // 0, allows signing.
        return item != null && item.graySureSign != 1;
    }

    private boolean toSecondSign(CangPeiOrderItem item) {
        // Requires retrieve to be exactly "1" and cannotRetrieve to be anything other than "1". A
        // null cannotRetrieve therefore still allows the second-sign page.
        return item != null && "1".equals(item.retrieve) && !"1".equals(item.cannotRetrieve);
    }

    private void refreshReuqireTime(OrderViewHolder holder, CangPeiOrderItem orderData) {

        if (holder.requireTimeView == null) {
            return;
        }
        StringBuffer label = new StringBuffer();
        int bgColor = primaryColor;
        // Only agentNotifyType 1 and 5 produce a message. Both use warningColor, so primaryColor
        // is set but never shown.
        if (orderData.agentNotifyType == 1) {
            bgColor = warningColor;
            label.append("超时未取件，请联系客人尽快取");
        } else if (orderData.agentNotifyType == 5) {
            bgColor = warningColor;
            label.append("客户拒收，请跟客户确认");
        }
        if (!TextUtils.isEmpty(label)) {
            holder.requireTimeView.setText(label);
            holder.requireTimeView.setTextColor(bgColor);
            holder.requireTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.requireTimeView.setVisibility(View.GONE);
        }
    }

    private void setPhoneView(CangPeiOrderItem item, OrderViewHolder orderViewHolder) {
        // The -1 stands in for a missing call record. Because it never equals 0, 1 or 2, an absent
        // record cannot decide the icon.
        int phoneViewStatu = -1;
        // Always passes -1, so setPhoneTag decides the "valid call" text from
        // communicationDTO.validCall alone.
        setPhoneTag(item, orderViewHolder, phoneViewStatu);

        SmartCallRecord smartCallRecord = item.smartCallRecord;
        AliQinRecord aliqinRecord = item.aliqinRecord;
        // 通话状态：1 成功，2 通话中，0 失败
        if ((smartCallRecord != null ? smartCallRecord.callStatus : phoneViewStatu) == 1
                || (aliqinRecord != null ? aliqinRecord.callStatus : phoneViewStatu) == 1
                || (item.communicationDTO != null && item.communicationDTO.callStatus == 1)) {
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_success_icon);
        } else if ((smartCallRecord != null ? smartCallRecord.callStatus : phoneViewStatu) == 2
                || (aliqinRecord != null ? aliqinRecord.callStatus : phoneViewStatu) == 2) {
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_calling_icon);
        } else if ((smartCallRecord != null ? smartCallRecord.callStatus : phoneViewStatu) == 0
                || (aliqinRecord != null ? aliqinRecord.callStatus : phoneViewStatu) == 0
                || (item.communicationDTO != null && item.communicationDTO.callStatus == 0)) {
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_failure_icon);
        } else {
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_normal_icon);
        }
    }

    private void setPhoneTag(CangPeiOrderItem item, OrderViewHolder orderViewHolder, int phoneViewStatu) {
        // Index 2 of getCompoundDrawables is the right-hand drawable. It is the only one that gets
        // tinted and put back below.
        Drawable[] leftDrawable = orderViewHolder.phoneTag.getCompoundDrawables();
        // Stores the item so the tag's own click handler in findView can open the phone dialog for
        // this row.
        orderViewHolder.phoneTag.setTag(item);
        // Without any communication data the tag still shows, in grey with the "no valid call"
        // text.
        if (item.communicationDTO == null){
            orderViewHolder.phoneTag.setVisibility(View.VISIBLE);
            orderViewHolder.phoneTag.setText("未有效电联");
            orderViewHolder.phoneTag.setTextColor(darkGrayColor);
            orderViewHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
            if (leftDrawable != null && leftDrawable[2] != null){
                leftDrawable[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
            }
        }else if (item.communicationDTO.productDegrade == 1){
            orderViewHolder.phoneTag.setVisibility(View.GONE);
        }else {
            orderViewHolder.phoneTag.setVisibility(View.VISIBLE);
            // Blue text, background and tint mark a valid call. Every other case uses the grey
            // style.
            if (item.communicationDTO.validCall == 1 || phoneViewStatu == 1) {
                orderViewHolder.phoneTag.setText("有效电联");
                orderViewHolder.phoneTag.setTextColor(dwdMainColor);
                orderViewHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_blue);
                if (leftDrawable != null && leftDrawable[2] != null){
                    leftDrawable[2].setColorFilter(dwdMainColor,PorterDuff.Mode.SRC_IN);
                }
            } else {
                orderViewHolder.phoneTag.setText("未有效电联");
                orderViewHolder.phoneTag.setTextColor(darkGrayColor);
                orderViewHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
                if (leftDrawable != null && leftDrawable[2] != null){
                    leftDrawable[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }
        if(leftDrawable != null){
            // Re-applies only the right drawable with its intrinsic bounds, which clears the left,
            // top and bottom drawables.
            orderViewHolder.phoneTag.setCompoundDrawablesWithIntrinsicBounds(null,null,leftDrawable[2],null);
        }
    }

    /**
     * @return 用户备注标签内容
     */
    private String getUserRemark(CangPeiOrderItem item) {
        String remarkStr = "";

        List<OrderConsumerAttributes> attributesList = item.orderConsumerAttributesDTO;
        if (attributesList != null && attributesList.size() > 0) {
            for (OrderConsumerAttributes orderConsumerAttributes : attributesList) {
                // When several attributes carry this scene code, the last one in the list wins. A
                // matching entry with a null tagValue makes the result null.
                if (TextUtils.equals(orderConsumerAttributes.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                    remarkStr = orderConsumerAttributes.tagValue;
                }
            }
        }
        return remarkStr;
    }

    /**
     * Returns the labels that have a non-empty title, in their original order. It returns null for
     * a null or empty list and an empty list when no label has a title.
     */
    private List<CangPeiLabelInfo> getCollectionToSignLabels(List<CangPeiLabelInfo> labels) {
        if (labels != null && labels.size() > 0) {
            List<CangPeiLabelInfo> collectLabels = new ArrayList<>();
            for (CangPeiLabelInfo label : labels) {
                if (!TextUtils.isEmpty(label.title)) {
                    collectLabels.add(label);
                }
            }
            return collectLabels;
        }
        return null;
    }

    /**
     * The opposite split of getCollectionToSignLabels: only labels with an empty title. Together
     * the two methods place each label in exactly one group.
     */
    private List<CangPeiLabelInfo> getCommonLabels(List<CangPeiLabelInfo> labels) {
        if (labels != null && labels.size() > 0) {
            List<CangPeiLabelInfo> commonLabels = new ArrayList<>();
            for (CangPeiLabelInfo label : labels) {
                if (TextUtils.isEmpty(label.title)) {
                    commonLabels.add(label);
                }
            }
            return commonLabels;
        }
        return null;
    }

    private void initCollectionToSignLabelView(CangPeiOrderItem item, OrderViewHolder orderViewHolder) {
        List<CangPeiLabelInfo> labels = getCollectionToSignLabels(item.labelsV1);
        // Hides and clears the container first because rows are reused. Without this, a reused row
        // would keep labels from the item it showed before.
        orderViewHolder.collectionToSignLabelLayout.setVisibility(View.GONE);
        boolean hasCollectionToSignLabel = labels != null && labels.size() > 0;
        orderViewHolder.collectionToSignLabelLayout.removeAllViews();
        if (hasCollectionToSignLabel) {
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                CangPeiLabelInfo labelInfo = labels.get(i);
                // The layout is inflated without a parent, so its root layout params are dropped.
                // That is why explicit WRAP_CONTENT params are built below.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.dwd_collection_to_sign_label, null);
                TextView labelTitle = convertView.findViewById(R.id.dwd_label_title);
                TextView labelText = convertView.findViewById(R.id.dwd_label_text);
                labelTitle.setText(labelInfo.title);
                labelText.setText(TextUtils.isEmpty(labelInfo.text) ? "" : labelInfo.text);
                // Type 1 uses the warning backgrounds and colour. Every other type, including 0,
                // uses the blue style.
                boolean isWarningStype = labelInfo.type == 1;
                labelTitle.setBackgroundResource(isWarningStype ? R.drawable.dwd_cuipai_bg : R.drawable.dwd_cuipai_bg_blue);
                convertView.setBackgroundResource(isWarningStype ? R.drawable.dwd_cuipai_layout_bg : R.drawable.dwd_cuipai_layout_bg_blue);
                labelText.setTextColor(isWarningStype ? warningColor : dwdMainColor);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top gap of 10 raw pixels, so with three labels
                // the gaps come before the second and third.
                if (i > 0) {
                    p.topMargin = 10;
                }
                convertView.setLayoutParams(p);
                orderViewHolder.collectionToSignLabelLayout.addView(convertView);
            }
            orderViewHolder.collectionToSignLabelLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initLabelView(CangPeiOrderItem item, OrderViewHolder orderViewHolder) {
        initCollectionToSignLabelView(item, orderViewHolder);
        List<CangPeiLabelInfo> labels = getCommonLabels(item.labelsV1);
        orderViewHolder.orderTagLayout.setVisibility(View.GONE);
        int size = 0;
        // size is assigned inside the condition and is only read when labels is non-null.
        boolean hasCommonLabel = labels != null && (size = labels.size()) > 0;
        orderViewHolder.orderTagView.removeAllViews();
        if (hasCommonLabel) {
            List<CangPeiLabelInfo> iconTags = new ArrayList<>();
            // Labels with an icon are all kept. Of the text-only labels, only the first three are
            // kept, and labels with neither an icon nor text are dropped.
            List<CangPeiLabelInfo> textTags = new ArrayList<>(3);
            for (int i = 0; i < size; i++) {
                CangPeiLabelInfo item1 = labels.get(i);
                // A label with both an icon and text is shown as an icon only.
                if (!TextUtils.isEmpty(item1.icon)) {
                    iconTags.add(item1);
                } else if (!TextUtils.isEmpty(item1.text) && textTags.size() < 3) {
                    textTags.add(item1);
                }
            }
            orderViewHolder.orderTagView.setChildViewMargin(paddingLeft, marginTop);
            if (iconTags.size() > 0) {
                for (CangPeiLabelInfo label : iconTags) {
                    ImageView imgView = new ImageView(mContext);
                    try {
                        // A failed load is only printed. The empty ImageView is still added, so it
                        // takes its square slot of imageWH pixels.
                        Phenix.instance().load(label.icon).into(imgView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWH, imageWH);
                    params.setMargins(paddingLeft, 0, paddingLeft, 0);
                    imgView.setLayoutParams(params);
                    orderViewHolder.orderTagView.addView(imgView);
                }
            }
            // Placed after the icons and before the text tags, and only reached when there is at
            // least one common label. An item with no such label shows no award tag.
            setEstimatedAwardLabel(item, orderViewHolder);

            if (textTags.size() > 0) {
                for (CangPeiLabelInfo label : textTags) {
                    TextView labelView = new TextView(mContext);
                    labelView.setIncludeFontPadding(false);
                    labelView.setTextSize(12);
                    labelView.setText(label.text);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadii(radius);
                    // Types 1 and 2 get warning text on remindColor. Every other type gets the
                    // main colour on labelBackgroundColor.
                    if (label.type == 1 || label.type == 2) {
                        labelView.setTextColor(warningColor);
                        gradientDrawable.setColor(remindColor);
                    } else { //普通
                        labelView.setTextColor(dwdMainColor);
                        gradientDrawable.setColor(labelBackgroundColor);
                    }
                    labelView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    // Each tag gets its own GradientDrawable, since one shared drawable's colour
                    // would apply to every tag that uses it.
                    labelView.setBackgroundDrawable(gradientDrawable);
                    orderViewHolder.orderTagView.addView(labelView);
                }
            }

            orderViewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }
        //用户备注标签
        String remarkStr = getUserRemark(item);
        // The remark tag is added even when there are no common labels, and it makes the tag area
        // visible on its own.
        if (!TextUtils.isEmpty(remarkStr)){
            TextView labelView = new TextView(mContext);
            labelView.setIncludeFontPadding(false);
            labelView.setTextSize(12);
            labelView.setText(remarkStr);
            labelView.setTextColor(headingColor);
            labelView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first. Without that the icon could draw with zero size.
            remarkIcon.setBounds(0, 0, remarkIcon.getMinimumWidth(), remarkIcon.getMinimumHeight());
            labelView.setCompoundDrawables(remarkIcon, null, null, null);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(radius);
            gradientDrawable.setColor(remarkBackgroundColor);
            labelView.setBackgroundDrawable(gradientDrawable);

            orderViewHolder.orderTagView.addView(labelView);
            orderViewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setEstimatedAwardLabel(CangPeiOrderItem item, OrderViewHolder orderViewHolder) {
        //预计上门额外收入标签
        float estimatedAward = item.estimatedAward;
        // Any non-zero amount shows the tag, including a negative one.
        if (estimatedAward != 0) {
            TextView labelView = new TextView(mContext);
            labelView.setIncludeFontPadding(false);
            labelView.setTextSize(12);
            // Formats the float with %s, so 2.5f prints as "2.5" and 3f prints as "3.0".
            labelView.setText(String.format("预计上门额外%s元/件", estimatedAward));
            labelView.setTextColor(warningColor);
            labelView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

            collectedIcon.setBounds(0, 0,
                    collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
            labelView.setCompoundDrawablesWithIntrinsicBounds(collectedIcon, null, null, null);
            labelView.setCompoundDrawablePadding(marginTop);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(radius);
            gradientDrawable.setColor(remindColor);
            labelView.setBackgroundDrawable(gradientDrawable);
            orderViewHolder.orderTagView.addView(labelView);
            // Setting the area visible here is also done by initLabelView after the text tags,
            // since this is only called when a common label exists.
            orderViewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }
}

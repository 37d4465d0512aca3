/*
 * Binds one order row of a RecyclerView list and reacts to taps on it. cacheView must run first:
 * it looks up each child view once, stores it in a field and routes clicks to the SmartViewHolder,
 * which calls handleClick back. bindToData then fills those fields from an IOrder on each bind,
 * setting views both visible and gone across its branches so a recycled row does not keep another
 * order's state. handleClick builds one attribute map from the list fragment and the order, clears
 * the order's new flag, then dispatches by view id, falling back to opening the order's jump URL
 * and tracking the tap.
 */
package com.milavan.component.itemview.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.Action;
import com.milavan.component.base.Func;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.DataType;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.AbnormalView;
import com.milavan.component.ui.AliveProgressLayout;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.ReasonsView;
import com.milavan.component.ui.tags.SpecialTagView;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.MapRoadCalDataManager;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.bean.TimeData;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The protected hooks setText, openDetailPage, doSmartPhone and jumpToVoiceResult let a subclass
 * change how text is set, how details open and what a call or smart call tap does.
 */
public class OrderVHolder implements IViewHolder<IOrder> {

    /**
     * Tag for the verbose log written at the start of handleClick.
     */
    public static final String TAG = "TakingViewHolder";
    /**
     * Fades the new-order mask from its current alpha to invisible over 800 ms, slowing toward the
     * end; newMask must already be set by cacheView. handleClick calls it only after clearing the
     * order's new flag, so a later bind also leaves alpha at 0.
     */
    public void hideMask(){
        newMask.animate().alpha(0.0f).setDuration(800).setInterpolator(new DecelerateInterpolator()).start();
    }

    View newMask = null;
    View outLineMask = null;
    TextView smartCallView;
    View smartCallViewContainer;
    TextView timeStatus = null;
    TextView address = null;
    TextView name = null;
    TextView extra = null;
    TagView topRight = null;
    SpecialTagView urgentTag, urgentTag1;
    TagContainerLayout tags = null;
    View tagContainer = null;
    View phoneContainer = null;
    TagView phoneTag;
    View setTop = null;
    ImageView phone = null, phoneStatus = null;
    AbnormalView abnormalTags = null;
    AliveProgressLayout aliveProgressLayout = null;
    ImageView aliveStateTag = null;

    /**
     * Shared by every holder and built once when the class loads; bindToData switches between them
     * by valid call status, and cacheView starts each row on the invalid style.
     */
    static TagView.Style tagValid = TagStyleFactory.phoneTag(true);
    static TagView.Style tagInValid = TagStyleFactory.phoneTag(false);

    public int getLayoutId() {
        return  R.layout.taking_list_item;
    }

    @Override
    public void cacheView(final SmartViewHolder holder) {
        newMask = holder.findViewById(R.id.new_mask);
        outLineMask = holder.findViewById(R.id.out_line_mask);
        timeStatus = holder.textView(R.id.time_status);
        address = holder.textView(R.id.address_view);
        DisplayUtil.setBoldStyle(address, 1.0f);
        DisplayUtil.setBoldStyle(timeStatus, 1.0f);
        name = holder.textView(R.id.name_view);
        extra = holder.textView(R.id.extraView);
        phoneTag = (TagView) holder.findViewById(R.id.phone_tag);
        phoneTag.setImage(DisplayUtil.getBitmap(R.drawable.phone_tag, true));
        phoneTag.setTagStyle(tagInValid);
        phoneTag.setOnClickListener(holder);
        topRight = holder.tagView(R.id.topRight);
        topRight.setImage(R.drawable.dwd_goto_evaluate_arrow);
        topRight.setSelected(true);
        topRight.setImgLeft(false);
        urgentTag = (SpecialTagView)holder.findViewById(R.id.urgentTag);
        urgentTag1 = (SpecialTagView)holder.findViewById(R.id.urgentTag1);
        tags = (TagContainerLayout)holder.findViewById(R.id.tags);
        tags.disableTouch();
        tagContainer = holder.findViewById(R.id.tag_layout);
        phoneContainer = holder.findViewById(R.id.phone_layout);
        phone = holder.image(R.id.phone_view);
        setTop  = holder.image(R.id.set_top);
        phoneStatus = holder.image(R.id.phone_status);
        abnormalTags = (AbnormalView)holder.findViewById(R.id.abnormalTags);
        abnormalTags.setActionListener(holder);
        phone.setOnClickListener(holder);
        topRight.setOnClickListener(holder);
        smartCallViewContainer = holder.findViewById(R.id.smart_call_view_container);
        smartCallView = (TextView) holder.findViewById(R.id.smart_call_view);
        smartCallViewContainer.setOnClickListener(holder);
        aliveProgressLayout = (AliveProgressLayout) holder.findViewById(R.id.layout_alive_progress);
        aliveStateTag = (ImageView) holder.findViewById(R.id.image_alive_state);
        aliveProgressLayout.setOnClickListener(holder);
        aliveStateTag.setOnClickListener(holder);
        // viewType is looked up here so showViewType can toggle it later; it gets no click
        // listener.
        viewType = holder.findViewById(R.id.view_type);
    }

    @Override
    public void bindToData(final SmartViewHolder holder, IOrder data, int position) {
        String status = data.statusDesc();
        TimeData timeData = data.timeDesc();
        // Non-empty timeData text replaces statusDesc. State 1 or 3 paints the line in the urgent
        // color; any other state, or no timeData, uses the main color. For example state 3 with
        // empty text keeps statusDesc but colors it urgent.
        if (timeData!=null) {
            if (!TextUtils.isEmpty(timeData.text))
                status = timeData.text;

            boolean urgent = (timeData.state == 1) ||(timeData.state == 3);
            timeStatus.setTextColor(DisplayUtil.getColor(urgent ? R.color.urgent : R.color.dwd_main_color));
        } else {
            timeStatus.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
        }

        // The status line is hidden when neither statusDesc nor timeData text supplies anything.
        if (TextUtils.isEmpty(status)) {
            timeStatus.setVisibility(View.GONE);
        } else {
            setText(timeStatus, status);
            timeStatus.setVisibility(View.VISIBLE);
        }

        String addressStr = data.mainAddress();
        if (TextUtils.isEmpty(addressStr)) {
            address.setVisibility(View.GONE);
        } else {
           // Orders whose building number can be edited get their address text from
           // OrderUtil.handleBuildNoTv instead of setText; when its callback reports true the
           // holder refreshes its item views so the row is drawn again.
           if (data.canEditBuildNo()) {
               OrderUtil.handleBuildNoTv(holder.getActivity(), address, data, new Action<Boolean>() {
                   @Override
                   public void onAction(Boolean aBoolean) {
                       if (aBoolean) {
                           if (holder != null) {
                               holder.refreshItemViews();
                           }
                       }
                   }
               });
           } else {
               setText(address, addressStr);
           }
            address.setVisibility(View.VISIBLE);
            // Size follows OrderUtil.bigFont, 19 sp when set and 17 sp otherwise, reapplied on
            // every bind so a change to the flag shows on rebound rows.
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderUtil.bigFont ? 19 : 17);
        }

        // New orders show the mask fully; handleClick fades it with hideMask on the first tap.
        if (data.isNew())
            newMask.setAlpha(1.0f);
        else
            newMask.setAlpha(0.0f);
        outLineMask.setVisibility(data.isOutline()? View.VISIBLE : View.GONE);

        String nameStr = data.name();
        String phoneStr = data.originPhone();
        // The line is hidden only when name and phone are both empty. Otherwise it reads the name
        // passed through DisplayUtil.cellString with limit 8, four spaces, then the masked phone;
        // with an empty name the line starts with the four spaces.
        if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(phoneStr)) {
            name.setVisibility(View.GONE);
        } else {
            StringBuilder ns = new StringBuilder();
            if (TextUtils.isEmpty(nameStr))
                ns.append("");
            else
                ns.append(DisplayUtil.cellString(nameStr, 8));
            ns.append("    ");
            if (!TextUtils.isEmpty(phoneStr))
                ns.append(DisplayUtil.maskPhone(phoneStr));
            setText(name, ns.toString());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderUtil.bigFont? 16 : 14);
            name.setVisibility(View.VISIBLE);
        }

        CNTag topR = data.topRight();
       if (topR==null){
           topRight.setVisibility(View.GONE);
       }else {
           // topR.getColor is a color resource id, resolved here and applied to both border and
           // text.
           int color = topRight.getContext().getResources().getColor(topR.getColor());
           topRight.setTagBorderColor(color);
           topRight.setTagTextColor(color);
           topRight.setText(topR.getTag());
           topRight.setVisibility(View.VISIBLE);
       }

        String extraDisp = data.extraDesc();
        if (TextUtils.isEmpty(extraDisp)) {
            extra.setVisibility(View.GONE);
        } else {
            // Batch orders show the extra text through DisplayUtil.setTextWihHl; other types go
            // through setText.
            if (data.getDataType() == DataType.TAKING.TYPE_BATCH) {
                DisplayUtil.setTextWihHl(extra, extraDisp);
            } else {
                setText(extra, extraDisp);
            }
            extra.setVisibility(View.VISIBLE);
        }

        List<CNTag> tagList = data.tags();
        if (tagList != null && tagList.size() > 0) {
            tags.setTags(tagList);
            tags.setVisibility(View.VISIBLE);
        } else {
            tags.setVisibility(View.GONE);
        }


        // At most two urgent tags show: with three, the first two fill urgentTag and urgentTag1
        // and the third is dropped; with one, urgentTag1 is hidden.
        List<CNTag> urgent = data.urgentTags();
        if (urgent!=null && urgent.size() > 0) {
            urgentTag.setCNTag(urgent.get(0));
            urgentTag.setVisibility(View.VISIBLE);
            if (urgent.size() > 1) {
                urgentTag1.setCNTag(urgent.get(1));
                urgentTag1.setVisibility(View.VISIBLE);
            } else {
                urgentTag1.setVisibility(View.GONE);
            }
        } else {
            urgentTag.setVisibility(View.GONE);
            urgentTag1.setVisibility(View.GONE);
        }

        final OrderCustomVO orderVo = data.getContact();
        // The phone area is hidden when the phone is empty or contains an asterisk. Otherwise the
        // tag counts as valid only for valid call status 1, and is hidden for statuses -1 and 3
        // and for batch orders; for example status 2 shows the invalid label and style.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.contains("*")) {
            phoneContainer.setVisibility(View.GONE);
        } else {
            phoneContainer.setVisibility(View.VISIBLE);
            int validStatus = orderVo.getValidCallStatus();
            boolean valid = validStatus == 1;
            phoneTag.setText(valid ? "有效电联" : "未有效电联");
            phoneTag.setTagStyle(valid ? tagValid : tagInValid);
            phoneTag.setVisibility(validStatus == -1 || validStatus == 3 || data.getDataType() == DataType.TAKING.TYPE_BATCH ? View.GONE : View.VISIBLE);
            setPhoneTagStatus(orderVo);
        }

        // Runs for every order, whether or not the phone area is shown.
        setSmartCallIntent(orderVo);

        List<AbnormalTagInfo> abnormalAlerts = data.abnormals();
        if (abnormalAlerts!=null && abnormalAlerts.size()>0) {
            abnormalTags.setVisibility(View.VISIBLE);
            abnormalTags.setTagList(abnormalAlerts);
        } else {
            abnormalTags.setVisibility(View.GONE);
        }

        // Operation state comes from OfflineManager for type 1 and the order's task order id.
        // Executable and executing shows the uploading icon spinning; executable but not executing
        // shows the waiting icon; otherwise the icon is hidden. clearAnimation is needed in both
        // other branches because the spin repeats forever and a recycled view would keep spinning.
        boolean canExecute,executing;
        canExecute = OfflineManager.getInstance().canExecute(1,data.taskOrderId());
        executing = OfflineManager.getInstance().isExecuting(1,data.taskOrderId());
        if (canExecute) {
            aliveStateTag.setVisibility(View.VISIBLE);
            if (executing) {
                aliveStateTag.setImageResource(R.drawable.operate_uploading);
                applyRotateAnimation(aliveStateTag);
            } else {
                aliveStateTag.clearAnimation();
                aliveStateTag.setImageResource(R.drawable.operate_waiting);
            }
        } else {
            aliveStateTag.clearAnimation();
            aliveStateTag.setVisibility(View.GONE);
        }

        // The progress view is shown and rebuilt only when OfflineManager holds non-empty
        // operation data for the order.
        JSONObject offlineData = OfflineManager.getInstance().getOperationData(1,data.taskOrderId());
        boolean canShowOfflineProgress = (offlineData!=null && !offlineData.isEmpty());
        aliveProgressLayout.setVisibility(canShowOfflineProgress ? View.VISIBLE : View.GONE);
        if (offlineData!=null && !offlineData.isEmpty()) {
            aliveProgressLayout.createNodesFromData(offlineData);
        }

        setTop.setVisibility(data.isSetTop() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the smart call intent text when present and hides its container otherwise. A non-empty
     * color value gets a leading # before Color.parseColor, so FF8800 becomes #FF8800.
     */
    private void setSmartCallIntent(OrderCustomVO orderVO) {
        String smartCallUserIntent=orderVO.getSmartCallUserIntent();
        String smartCallUserIntentTextColor=orderVO.getSmartCallUserIntentTextColor();
        String textColor = "";
        if(TextUtils.isEmpty(smartCallUserIntentTextColor)){
            textColor = "";
        }else{
            textColor = "#" + smartCallUserIntentTextColor;
        }
        if (!TextUtils.isEmpty(smartCallUserIntent)) {
            smartCallViewContainer.setVisibility(View.VISIBLE);
            smartCallView.setText(smartCallUserIntent);
            // without a color the text keeps its default color
            if (!TextUtils.isEmpty(textColor)) {
                smartCallView.setTextColor(Color.parseColor(textColor));
            }
        }else{
            smartCallViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the call icon by checking three fields in fixed order: call situation 1, call status
     * 20 or smart call situation "0" gives not accepted; call situation 2, call status 30 or "1"
     * gives accepted; "2" gives waiting; anything else hides it. The first matching branch wins,
     * so call situation 2 with call status 20 shows not accepted.
     */
    private void setPhoneTagStatus(final OrderCustomVO orderVo) {
        int callStatus = orderVo.getCallSituation();
        int callSistatus = orderVo.getCallStatus();
        String smartCallSituation = orderVo.getSmartCallSituation();
        if (callStatus == 1 || callSistatus == 20 || "0".equals(smartCallSituation)) {
            phoneStatus.setVisibility(View.VISIBLE);
            phoneStatus.setImageResource(R.drawable.call_unaccept);
        } else if (callStatus  == 2 || callSistatus  == 30 || "1".equals(smartCallSituation)) {
            phoneStatus.setVisibility(View.VISIBLE);
            phoneStatus.setImageResource(R.drawable.call_accepted);
        } else if ("2".equals(smartCallSituation)) {
            phoneStatus.setVisibility(View.VISIBLE);
            phoneStatus.setImageResource(R.drawable.call_waiting);
        } else {
            phoneStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the view once every 800 ms around its own center at constant speed and repeats until
     * clearAnimation stops it, which bindToData does once the order is no longer executing.
     */
    private void applyRotateAnimation(ImageView imageView) {
        RotateAnimation rotate;//顺时针旋转
        rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, IOrder data, int position) {
        Log.v(TAG, "alpha:" + v.getAlpha());

        // The fragment's context map is copied first so the order's own id, data type and name
        // overwrite any keys of the same name.
        Map<String, Object> att = new HashMap<>();
        CNListFragment attachFrag = adapter.getAttachFragment();
        if (attachFrag!=null) {
            Map<String, Object> contextMap = attachFrag.getContextMap();
            if (contextMap!=null)
                att.putAll(contextMap);
        }
        att.put("taskOrderId", data.getId());
        att.put("dataType", data.getDataType());
        att.put("name", data.name());
        Taking dwdData = (Taking)data;

        OrderCustomVO orderVo = dwdData.getContact();
        // Distance is added only when a current location and both order coordinates exist; the
        // coordinates are strings parsed as doubles.
        if (orderVo!=null) {
            AMapLocation location = DistanceUtil.getLocation(Toolkit.getApplication());
            if (location!=null && !TextUtils.isEmpty(orderVo.getLatitude()) && !TextUtils.isEmpty(orderVo.getLongitude())) {
                double distance = DistanceUtil.calculateDistance(Double.parseDouble(orderVo.getLatitude()), Double.parseDouble(orderVo.getLongitude()),
                        location.getLatitude(), location.getLongitude());
                att.put("distance", distance);
            }
        }

        // Remaining time is in whole minutes, truncated by long division: an end 150000 ms from
        // now gives 150000 / 1000 / 60 = 2. Without an end time it is -1, and an end already past
        // gives a negative count.
        if (dwdData.getTimeEnd()>0) {
            att.put("remainTime", (dwdData.getTimeEnd()-System.currentTimeMillis())/1000/60);
        } else {
            att.put("remainTime", -1);
        }

        // Holds four path plan values for the order's group: two from findPathPlanIndex and
        // findPathPlanCurIndex and two from their _new counterparts, both current-index lookups
        // with argument 1.
        int[] planIndexIn = new int[4];
        planIndexIn[0] = -1;
        planIndexIn[1] = -1;
        planIndexIn[2] = -1;
        planIndexIn[3] = -1;
        planIndexIn[0] = MapRoadCalDataManager.findPathPlanIndex(data.groupId());
        planIndexIn[1] = MapRoadCalDataManager.findPathPlanCurIndex(data.groupId(), 1);

        planIndexIn[2] = MapRoadCalDataManager.findPathPlanIndex_new(data.groupId());
        planIndexIn[3] = MapRoadCalDataManager.findPathPlanCurIndex_new(data.groupId(), 1);

        data.setPathPlanIndex(planIndexIn);

        OrderUtil.setLastOrder(adapter.getAttachFragment(), data);
        // The flag is cleared in the order and in OfflineManager before the fade, so a later
        // rebind keeps the mask hidden.
        if (data.isNew()) {
            data.setNew(false);
            OfflineManager.getInstance().setOrderNew(1, data.getId(), false);
            hideMask();
        }

        data.getId();

        // resource ids are not constants in a library module, so no switch
        int viewId = v.getId();
        if (viewId == R.id.phone_view) {
            // A timed-out order whose urgent group status is at least GROUP gets a notice dialog
            // first, and the call is placed only from its positive button; cancelling the dialog
            // places no call.
            if (dwdData.getUrgentGroupStatus() >= DataType.URGENT_GROUP_STATUS.GROUP && dwdData.isTimeout()) {
                CNDialog.Builder builder = new CNDialog.Builder(v.getContext());
                TextView tv = new TextView(v.getContext());
                tv.setText("当前此包裹已超时，请您友好沟通以免造成投诉");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(DisplayUtil.getColor(R.color.black));
                builder.setTitle("请注意").setContentView(tv).setAutoDismiss(true).setCancelable(true).setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doSmartPhone(v.getContext(), dwdData, att);
                    }
                });
                CNDialog dialog = builder.create();
                dialog.show();
            } else {
                doSmartPhone(v.getContext(), dwdData, att);
            }
            return;
        } else if (viewId == R.id.topRight) {
           CNTag tag = data.topRight();
            // With an oper code the tag's URL opens as a detail page and the chain key gets the
            // t_l_ prefix; without one it opens as a plain URL under the t_ prefix. The tracking
            // hit below is sent even when there is no tag or URL.
            if (tag != null&&!TextUtils.isEmpty(tag.getJumpUrl())) {
                if (!TextUtils.isEmpty(tag.getOperCode())) {
                    OrderUtil.openDetailPage(v.getContext(), tag.getJumpUrl(), true, tag.getOperCode());
                    InsightUtil.beginChain("t_l_" + data.getDataType(), dwdData.getMajorViewCat(), dwdData.getId());
                } else {
                    OrderUtil.openURL(tag.getJumpUrl());
                    InsightUtil.beginChain("t_" + data.getDataType(), dwdData.getMajorViewCat(), dwdData.getId());
                }
            }
            HunterTrack.getInstance().hit("taking-item-topright", null, att);
            return;
        } else if (viewId == R.id.phone_tag) {
            OrderUtil.showPhoneTag(adapter.getAttachActivity(), data.getContact());
            HunterTrack.getInstance().hit("taking-item-phone", null, att);
            return;
        } else if (viewId == R.id.smart_call_view_container) {
            jumpToVoiceResult(v.getContext(),dwdData);
            return;
        } else if (viewId == R.id.layout_alive_progress || viewId == R.id.image_alive_state) {
            OrderUtil.showAliveTag(adapter.getAttachActivity(), data.getContact());
            HunterTrack.getInstance().hit("operation-progress", null, att);
            return;
        } else if (viewId == R.id.operate_btn) {
            return;
        }

        // Any other tap, such as one on the row itself, opens the order.
        String jumpUrl = data.jumpUrl();

        InsightUtil.beginChain("t_" + data.getDataType(), dwdData.getMajorViewCat(), dwdData.getId());
        // Batch orders open their URL as a new page; other types first mark the fragment as not
        // visible, then open through openDetailPage, which records mode cachePage.
        if (data.getDataType() == DataType.TAKING.TYPE_BATCH) {
            OrderUtil.openURL(jumpUrl);
            att.put("mode", "newPage");
        } else {
            CNListFragment f = adapter.getAttachFragment();
            if (f!=null)
                f.setCanSee(false);
            openDetailPage(v, jumpUrl, att);
        }
        // The hit is sent only after mode and jumpUrl are in the map, and goes to both the UT and
        // SLS plans.
        att.put("jumpUrl", jumpUrl);
        HunterTrack.getInstance().hit("taking-item-click", null, att, FlexPlan.UT, FlexPlan.SLS);
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter,View v,IOrder data,int position) {
    }

    protected void jumpToVoiceResult(Context mContext, Taking data) {

    }

    /**
     * Overridable; whatever it puts into att is included in the final hit handleClick sends right
     * after.
     */
    protected void openDetailPage(View v, String jumpUrl, Map<String, Object> att) {
        OrderUtil.openDetailPage(v.getContext(), jumpUrl);
        att.put("mode", "cachePage");
    }

    /**
     * Places the call through OrderUtil.doPhone with the order id, fulfil task id and contact,
     * then sends the call-click hit with type 1 added to the shared map.
     */
    protected void doSmartPhone(Context context, Taking dwdData, Map<String, Object> att) {
        OrderUtil.doPhone(context, dwdData.getId(), dwdData.getFulfilTaskId(), dwdData.getContact());
        att.put("type", "1");
        HunterTrack.getInstance().hit("PICK_ORDER_CALL_CLICK", null, att);
    }

    private void setAddressWihthBuidNo(TextView tv, String address, String buildNo) {
        if (TextUtils.isEmpty(buildNo)) {
            setText(tv, address);
            return;
        }

        DisplayUtil.setTextWihHl(tv, buildNo+"|"+address, 0, buildNo.length(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Most plain text in bindToData goes through this hook, so a subclass can change it in one
     * place.
     */
    protected void setText(TextView tv, String text) {
        tv.setText(text);
    }

    View viewType = null;
    /**
     * Does nothing when cacheView has not yet set viewType.
     */
    public void showViewType(boolean visible) {
        if (viewType!=null)
            viewType.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a reason picker in a dialog. Auto-dismiss is off, so the dialog stays open after the
     * positive button; the callback gets the dialog and the selected result and has to close the
     * dialog itself. With a null callback the button does nothing.
     */
    protected void showCui(Activity activity, List<ReasonsView.Item> reasonsViews, String hint,final Func<DialogInterface, ReasonsView.SelectResult> callback) {
        CNDialog.Builder builder = new CNDialog.Builder(activity);
        ReasonsView view = new ReasonsView(activity);
        view.setSelections(reasonsViews, hint);
        builder.setTitle("催揽反馈").setAutoDismiss(false).setContentView(view).setCancelable(true).setPositiveButton("立即反馈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReasonsView.SelectResult selectResult = view.getResult();
                if (callback!=null)
                    callback.onFun(dialog, selectResult);
            }
        });

        CNDialog dialog = builder.create();
        dialog.show();
    }
}

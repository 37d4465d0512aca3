/*
 * Builds a checkbox panel for picking order filters and applies the chosen filters, plus urgent
 * and business flags, to a list of order cards. Each choice is a Triple of checkbox view id,
 * numeric filter value and label. Values 0–9 belong to the order-type group and 10–19 to the
 * call-result ("send") group, and a value ending in 0 is that group's "all" entry.
 * createFilterView passes the checked values to a callback, with null meaning no restriction.
 * doFilter reads the same numbers as a JSON array under operateType and narrows the list in a
 * fixed order: type groups, then urgent, then business. Inspection orders are dropped unless the
 * business flag is "1".
 */
package com.weldaro.rider.activity.fragment.delivering.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.milavan.component.base.Action;
import com.milavan.component.base.IFilter;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.delivering.util.OrderTagUtils;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Filter implements IFilter {

    /**
     * Option keys read by doFilter. The operateType value is a JSON array of integer filter
     * values, while the urgent and business values are compared with the string "1".
     */
    public static final String KEY_FILTER_TYPE = "operateType";
    public static final String KEY_FILTER_URGENT = "urgentType";
    public static final String KEY_FILTER_BUSINESS = "businessType";

    // <view id, filter value, label>
    public static final Triple<Integer, Integer, String> SCREEN_ORDER_ALL = new Triple<>(R.id.dwd_screen_order_type_1, 0, "全部");
    public static final Triple<Integer, Integer, String> SCREEN_ORDER_YUYUE = new Triple<>(R.id.dwd_screen_order_type_2, 2, "预约件");
    public static final Triple<Integer, Integer, String> SCREEN_ORDER_LANJIE = new Triple<>(R.id.dwd_screen_order_type_3, 3, "拦截件");
    public static final Triple<Integer, Integer, String> SCREEN_ORDER_ZAIPEI = new Triple<>(R.id.dwd_screen_order_type_4, 4, "再配件");
    public static final Triple<Integer, Integer, String> SCREEN_ORDER_WEIPEIQI = new Triple<>(R.id.dwd_screen_order_type_5, 5, "未领齐");
    public static final Triple<Integer, Integer, String> SCREEN_ORDER_CUIPAI = new Triple<>(R.id.dwd_screen_order_type_6, 6, "催派件");

    /**
     * Order matters: the "all" entry must sit at index 0, because selectAll checks index 0 and
     * unchecks the rest.
     */
    static Triple<Integer, Integer, String>[] ORDER_TYPE_SELECTION = new Triple[]{
            SCREEN_ORDER_ALL, SCREEN_ORDER_YUYUE, SCREEN_ORDER_LANJIE,
            SCREEN_ORDER_ZAIPEI, SCREEN_ORDER_WEIPEIQI, SCREEN_ORDER_CUIPAI
    };

    /**
     * Send-group values run from 10 to 16, so value % 10 == 0 still marks the "all" entry. The
     * label in the third slot is also the prefix that doFilter matches against an order's call
     * intent.
     */
    public static final Triple<Integer, Integer, String> SCREEN_SEND_ALL = new Triple<>(R.id.dwd_screen_send_type_1, 10, "全部");
    public static final Triple<Integer, Integer, String> SCREEN_SEND_SHANGMEN = new Triple<>(R.id.dwd_screen_send_type_2, 12, "可上门");
    public static final Triple<Integer, Integer, String> SCREEN_SEND_FANGDAISHOU = new Triple<>(R.id.dwd_screen_send_type_3,13, "放代收点");
    public static final Triple<Integer, Integer, String> SCREEN_SEND_WEIJIETING = new Triple<>(R.id.dwd_screen_send_type_4,14, "未接听");
    public static final Triple<Integer, Integer, String> SCREEN_SEND_WEISHIBIE = new Triple<>(R.id.dwd_screen_send_type_5,15, "未识别");
    public static final Triple<Integer, Integer, String> SCREEN_SEND_QITA = new Triple<>(R.id.dwd_screen_send_type_6,16, "其他");

    /**
     * doFilter's send loop starts at index 1 of this array, so the "all" entry must stay first.
     */
    static Triple<Integer, Integer, String>[] SEND_TYPE_SELECTION = new Triple[]{
            SCREEN_SEND_ALL, SCREEN_SEND_SHANGMEN, SCREEN_SEND_FANGDAISHOU,
            SCREEN_SEND_WEIJIETING, SCREEN_SEND_WEISHIBIE, SCREEN_SEND_QITA
    };

    /**
     * setDefault presets the boxes before any listener is attached, so the preset does not trigger
     * the mutual-exclusion logic below.
     */
    public static View createFilterView(Context context, List<Integer> checked, final Action<List<Integer>> callback) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_cangpei_screen_type, null);
        view.findViewById(R.id.dwd_layout_select).setBackgroundColor(DisplayUtil.getColor(R.color.transparent_color));
        setDefault(view, checked);
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored, so a group can end up with no box checked. Confirm then
                // reports nothing for that group.
                int id = buttonView.getId();
                if (isChecked) {
                    // Checking "all" unchecks the rest of its group. Each setChecked(false)
                    // re-enters this listener with isChecked false, which does nothing, so there
                    // is no recursion loop.
                    if (id == SCREEN_ORDER_ALL.getFirst()) {
                        selectAll(view, ORDER_TYPE_SELECTION);
                    } else if (id == SCREEN_SEND_ALL.getFirst()) {
                        selectAll(view, SEND_TYPE_SELECTION);
                    } else {
                        // A specific box unchecks only the "all" box of the group it belongs to.
                        if (isIdIn(ORDER_TYPE_SELECTION, id)) {
                            ((CheckBox) view.findViewById(SCREEN_ORDER_ALL.getFirst())).setChecked(false);
                        }
                        if (isIdIn(SEND_TYPE_SELECTION, id)) {
                            ((CheckBox) view.findViewById(SCREEN_SEND_ALL.getFirst())).setChecked(false);
                        }
                    }
                }
            }
        };
        for (Triple<Integer, Integer, String> item : ORDER_TYPE_SELECTION) {
            ((CheckBox) view.findViewById(item.getFirst())).setOnCheckedChangeListener(checkedListener);
        }
        for (Triple<Integer, Integer, String> item : SEND_TYPE_SELECTION) {
            ((CheckBox) view.findViewById(item.getFirst())).setOnCheckedChangeListener(checkedListener);
        }
        view.findViewById(R.id.dwd_cangpei_screen_reset_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(view, ORDER_TYPE_SELECTION);
                selectAll(view, SEND_TYPE_SELECTION);
                if (callback != null) {
                    // Reset puts both groups back on "all" and reports null, the same result as
                    // confirming with no specific choice.
                    callback.onAction(null);
                }
            }
        });
        view.findViewById(R.id.dwd_cangpei_screen_confirm_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> values = findChecked(view);
                // findChecked already skips values ending in 0, so this stays true only when the
                // list is empty. Checking 2 and 13 gives [2, 13], and the callback gets that list.
                // Leaving only the two "all" boxes checked gives [], and the callback gets null.
                boolean allPositive = true;
                for (Integer value : values) {
                    if (value % 10 > 0) {
                        allPositive = false;
                    }
                }
                if (callback != null) {
                    callback.onAction(allPositive ? null : values);
                }
            }
        });
        return view;
    }

    /**
     * Null or empty input, or input holding only unknown values, leaves both groups on their "all"
     * box. For [3], the order-group box for value 3 is checked and the send group falls back to
     * "all".
     */
    private static void setDefault(View view, List<Integer> checked) {
        boolean checkOrderType = false;
        boolean checkSendType = false;
        if(checked != null) {
            Map<String, Integer> mapper = new HashMap<>();
            for (Triple<Integer, Integer, String> triple : ORDER_TYPE_SELECTION) {
                // Keys are the decimal strings of the filter values, mapped to their view ids, so
                // a lookup must build its key the same way.
                mapper.put(triple.getSecond() + "", triple.getFirst());
            }
            for (Triple<Integer, Integer, String> triple : SEND_TYPE_SELECTION) {
                mapper.put(triple.getSecond() + "", triple.getFirst());
            }
            for (Integer check : checked) {
                String key = "" + check;
                // Values with no checkbox are skipped and do not count toward either group.
                if(!mapper.containsKey(key)) continue;
                ((CheckBox)view.findViewById(mapper.get(key))).setChecked(true);
                // Any value of 10 or more counts as the send group here, including values above
                // 19.
                if(check < 10) {
                    checkOrderType = true;
                }else{
                    checkSendType = true;
                }
            }
        }
        if(!checkOrderType)
            ((CheckBox) view.findViewById(SCREEN_ORDER_ALL.getFirst())).setChecked(true);
        if(!checkSendType)
            ((CheckBox) view.findViewById(SCREEN_SEND_ALL.getFirst())).setChecked(true);
    }

    /**
     * Linear scan over the six entries of the given group, matching on view id.
     */
    static boolean isIdIn(Triple<Integer, Integer, String>[] selections, int id) {
        for (Triple<Integer, Integer, String> selection : selections) {
            if (id == selection.getFirst()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes every id in the group exists in the inflated layout. findViewById returning null
     * would make the cast call throw.
     */
    static void selectAll(View view, Triple<Integer, Integer, String>[] selections) {
        for (int i=0; i < selections.length; i++) {
            Triple<Integer, Integer, String> selection = selections[i];
            if(i == 0) {
                ((CheckBox) view.findViewById(selection.getFirst())).setChecked(true);
            }else{
                ((CheckBox) view.findViewById(selection.getFirst())).setChecked(false);
            }
        }
    }

    /**
     * Collects only the specific values, skipping each "all" entry. The order group comes first,
     * then the send group, each in array order.
     */
    static List<Integer> findChecked(View view) {
        List<Integer> result = new ArrayList<>();
        for (Triple<Integer, Integer, String> selection : ORDER_TYPE_SELECTION) {
            if(selection.getSecond() % 10 == 0) continue;
            CheckBox chk = view.findViewById(selection.getFirst());
            if(chk.isChecked()) {
                result.add(selection.getSecond());
            }
        }
        for (Triple<Integer, Integer, String> selection : SEND_TYPE_SELECTION) {
            if(selection.getSecond() % 10 == 0) continue;
            CheckBox chk = view.findViewById(selection.getFirst());
            if(chk.isChecked()) {
                result.add(selection.getSecond());
            }
        }
        return result;
    }

    /**
     * Takes the tag value of the first consumer attribute whose scene code matches and whose tag
     * is non-empty. The result is "" when there is none.
     */
    private String getCallIntent(CangPeiOrderItem item){
        List<OrderConsumerAttributes> orderConsumerAttributesDTO= item.orderConsumerAttributesDTO;
        String tagValue = "";
        if(orderConsumerAttributesDTO!=null && orderConsumerAttributesDTO.size()>0){
            for(OrderConsumerAttributes attributes : orderConsumerAttributesDTO){
                if(TextUtils.equals(attributes.scenesCode, "TO_DELIVER_WAYBILL_REMARK")
                        && !TextUtils.isEmpty(attributes.tagValue)){
                    tagValue = attributes.tagValue;
                    break;
                }
            }
        }

        // Tags that already begin with a send label are returned unchanged, so judgeCallIntent's
        // prefix test on that label succeeds.
        if(tagValue.startsWith("可上门-") ||
                tagValue.startsWith("放代收点-") ||
                tagValue.startsWith("放代收点：") ||
                tagValue.startsWith("未识别") ||
                tagValue.startsWith("未接听") ||
                tagValue.startsWith("其他-")){
            return tagValue;
        }

        // Other phrasings are rewritten to the matching short label. Anything unrecognised is
        // returned as it is and matches no label unless it already starts with one.
        if(tagValue.startsWith("送货上门") || tagValue.startsWith("可签收，请上门")){
            tagValue = "可上门";
        }else if(tagValue.startsWith("未接通")) {
            tagValue = "未接听";
        }else if(tagValue.startsWith("其他")) {

        }
        return tagValue;
    }

    /**
     * Prefix match against a label. An empty intent never matches, because every label is
     * non-empty.
     */
    private boolean judgeCallIntent(CangPeiOrderItem item, String key) {
        return getCallIntent(item).startsWith(key);
    }

    /**
     * Every card is cast to CangPeiOrderItem, so a card of any other type raises
     * ClassCastException here and in doFilter.
     */
    private List<ICard> excludeInspectionOrder(List<ICard> data) {
        List<ICard> retVal = new ArrayList<>();
        for(ICard iCard : data){
            CangPeiOrderItem item = (CangPeiOrderItem) iCard;
            if(!OrderTagUtils.isInspectionOrder(item)){
                retVal.add(item);
            }
        }
        return retVal;
    }

    @Override
    public List<ICard> doFilter(List<ICard> source, Map<String, String> options) {
        List<ICard> result = source;
        // With no options at all, the only step is dropping inspection orders.
        if (options == null) {
            result = excludeInspectionOrder(result);
        } else {
            if(options.containsKey(KEY_FILTER_TYPE)) {
                List<Integer> types = JSON.parseArray(options.get(KEY_FILTER_TYPE), Integer.class);
                Set<Integer> checks = new HashSet<>();
                boolean checkOrderType = false, checkSendType = false;
                if(types != null) {
                    for (Integer type : types) {
                        // Values outside 0–19 set neither group flag. They are still added to
                        // checks but match no condition.
                        if (type >= 0 && type < 10) {
                            checkOrderType = true;
                        }
                        if (type >= 10 && type < 20) {
                            checkSendType = true;
                        }
                        checks.add(type);
                    }
                }
                // Within the order group the choices combine with OR. The else-if chain stops at
                // the first matching condition, so each item is added at most once.
                if(checkOrderType) {
                    List<ICard> filtered = new ArrayList<>();
                    for (ICard iCard : result) {
                        CangPeiOrderItem item = (CangPeiOrderItem) iCard;
                        if (checks.contains(SCREEN_ORDER_YUYUE.getSecond()) && item.appointOrder == 1) {
                            filtered.add(item);
                        } else if (checks.contains(SCREEN_ORDER_LANJIE.getSecond()) && (item.intercept == 1 || item.partIntercept == 1)) {
                            filtered.add(item);
                        } else if (checks.contains(SCREEN_ORDER_ZAIPEI.getSecond()) && item.repeatOrder == 1) {
                            filtered.add(item);
                        } else if (checks.contains(SCREEN_ORDER_WEIPEIQI.getSecond()) && (item.orderCount < item.totalOrderCount)) {
                            filtered.add(item);
                        } else if (checks.contains(SCREEN_ORDER_CUIPAI.getSecond()) && item.urgeType == 1) {
                            filtered.add(item);
                        }
                    }
                    result = filtered;
                }

                // This step runs on the output of the order step, so the two groups combine with
                // AND. For [2, 12], only appointment orders whose call intent starts with the
                // value-12 label are kept.
                if (checkSendType) {
                    List<ICard> filtered = new ArrayList<>();
                    for (ICard iCard : result) {
                        CangPeiOrderItem item = (CangPeiOrderItem) iCard;
                        // Starts at 1 to skip the "all" entry. The break keeps an item from being
                        // added twice.
                        for(int i=1; i < SEND_TYPE_SELECTION.length;i++) {
                            Triple<Integer, Integer, String> type = SEND_TYPE_SELECTION[i];
                            if (checks.contains(type.getSecond()) && judgeCallIntent(item, type.getThird())) {
                                filtered.add(item);
                                break;
                            }
                        }
                    }
                    result = filtered;
                }
            }
            if(options.containsKey(KEY_FILTER_URGENT)) {
                String urgent = options.get(KEY_FILTER_URGENT);
                // Only the exact string "1" turns this on. Any other value leaves the result
                // unchanged.
                if("1".equals(urgent)) {
                    List<ICard> filtered = new ArrayList<>();
                    // Keeps non-inspection orders that have a non-zero orderTime less than two
                    // hours (7,200,000 ms) after now and at least one waybill number. The test is
                    // a signed difference, so orders whose time is already past also pass.
                    long now = System.currentTimeMillis();
                    for (ICard iCard : result) {
                        CangPeiOrderItem item = (CangPeiOrderItem) iCard;
                        if (!OrderTagUtils.isInspectionOrder(item) && item.orderTime != 0 && (item.orderTime - now) < 2*3600*1000 && item.waybillNoList !=null && !item.waybillNoList.isEmpty()) {
                            filtered.add(item);
                        }
                    }
                    // Ascending by getTimeEnd, so the earliest deadline comes first. Explicit
                    // comparisons return -1, 0 or 1 instead of a subtracted difference.
                    Collections.sort(filtered, (o1, o2) -> {
                        if (o1.getTimeEnd() < o2.getTimeEnd()) {
                            return -1;
                        } else if (o1.getTimeEnd() > o2.getTimeEnd()) {
                            return 1;
                        }
                        return 0;
                    });
                    result = filtered;
                }
            }
            // Business mode keeps only inspection orders. It applies to whatever the earlier steps
            // left.
            if(options.containsKey(KEY_FILTER_BUSINESS) && "1".equals(options.get(KEY_FILTER_BUSINESS))) {
                List<ICard> filtered = new ArrayList<>();
                for (ICard iCard : result) {
                    CangPeiOrderItem item = (CangPeiOrderItem) iCard;
                    if (OrderTagUtils.isInspectionOrder(item)) {
                        filtered.add(item);
                    }
                }

                // Descending by inspection time, so the latest inspection comes first.
                Collections.sort(filtered, (o1, o2) -> {
                    if (((CangPeiOrderItem)o1).getInspectionTime() < ((CangPeiOrderItem)o2).getInspectionTime()) {
                        return 1;
                    } else if (((CangPeiOrderItem)o1).getInspectionTime() > ((CangPeiOrderItem)o2).getInspectionTime()) {
                        return -1;
                    }
                    return 0;
                });

                result = filtered;
            } else {
                // Reached when the business key is absent or not "1". Inspection orders are
                // removed here even if no earlier step ran.
                result = excludeInspectionOrder(result);
            }
        }
        return result;
    }
}

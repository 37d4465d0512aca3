/*
 * A two-column popup for picking a delivery mark on an order: the left list holds five top-level
 * choices and the right list holds sub-choices, which exist only for the first two left entries.
 * The constructor inflates the layout and builds one text colour per left entry. It then stores
 * `defaultMark` before `initData` parses it into preselected left and right positions, and
 * `initView` binds both adapters to those positions and wires the click handlers. Each left or
 * right tap is reported to `ItemClickListenerDwd` together with the order item passed in.
 * `showPopupWindow` toggles visibility and places the popup below the anchor, or above it when
 * space below is short.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.GreyViewUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.QuickMarkLeftAdapter;
import com.weldaro.rider.adapter.QuickMarkRightAdapter;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.util.ArrayList;
import java.util.List;

public class QuickMarkPopup extends PopupWindow {

    private View conentView;
    private Activity context;
    private ItemClickListenerDwd itemClickListener;
    ListView lv_left;
    ListView lv_Right;
    private QuickMarkLeftAdapter leftAdapter;
    private QuickMarkRightAdapter rightAdapter;
    /**
     * Index order matters: entries 0 and 1 have sub-lists in `lists`, entries 2 to 4 have none,
     * and `textColors` is read with the same index.
     */
    String[] leftData = {"可上门","放代收点","未接听","其他","暂不选择"};
    CangPeiOrderItem orderItem;
    private List<ArrayList<String>> lists;
    List<Integer> textColors;
    /**
     * -1 means no preselection; `initData` may overwrite these from `defaultMark`.
     */
    private int defaultLeftPosition = -1;
    private int defaultRightPosition = -1;

    public QuickMarkPopup(Activity context, ItemClickListenerDwd itemClickListener, CangPeiOrderItem orderItem, String defaultMark) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dwd_quick_mark_layout, null);
        GreyViewUtils.showGrey(conentView);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background together with `setOutsideTouchable` lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        this.orderItem = orderItem;
        lv_left = (ListView) conentView.findViewById(R.id.lv_left);
        lv_Right = (ListView) conentView.findViewById(R.id.lv_Right);
        // Five colours are added, one per `leftData` entry, so `textColors.get(position)` stays in
        // range for every left position.
        textColors = new ArrayList<>();
        textColors.add(context.getResources().getColor(R.color.c_green));
        textColors.add(context.getResources().getColor(R.color.c_orange));
        textColors.add(context.getResources().getColor(R.color.c_warning));
        textColors.add(context.getResources().getColor(R.color.c_sec_text));
        textColors.add(context.getResources().getColor(R.color.c_sec_text));

        // Must be assigned before `initData` runs, because `initData` reads this field to compute
        // the default positions.
        this.defaultMark = defaultMark;
        initData();
        initView();
    }


    /**
     * 显示popupWindow
     *
     */
    public void showPopupWindow(View parent) {
        try {
            if (!this.isShowing()) {
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                int height = DisplayUtil.getScreenHeight(context);
                // Estimated popup height is six rows of 24dp; if `dip2px` returns 72 for 24dp,
                // `menuHeight` is 432px.
                int menuHeight = DisplayUtil.dip2px(context, 24) * 6;

                // Show above the anchor when there is not enough room below it
                int bottomHeight = height - location[1];
                // The popup goes up when the room below the anchor is less than twice
                // `menuHeight`; with screen height 2000, anchor y 1300 and `menuHeight` 432, the
                // room below is 700, and 700 - 432 = 268 < 432, so it opens above.
                boolean up = bottomHeight - menuHeight < menuHeight;

                if (!up) {
                    this.showAsDropDown(parent, 0, DisplayUtil.dip2px(context, 10));

                } else {
                    // With START|TOP gravity the offsets count from the top-left of the screen, so
                    // y is the anchor top minus the popup estimate, the anchor's own height and a
                    // further 40dp.
                    showAtLocation(parent, Gravity.START | Gravity.TOP, location[0], location[1] - menuHeight - parent.getMeasuredHeight() - DisplayUtil.dip2px(context, 40));
                }
            } else {
                // Calling this while the popup is already showing closes it, so repeated taps on
                // the anchor toggle it.
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog(){
        try {
            // Skips dismissing once the hosting activity is finishing; any exception from the
            // window is only printed.
            if(!context.isFinishing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String defaultMark;

    /**
     * Builds the sub-lists for left entries 0 and 1, then derives default positions from a mark
     * shaped like "left-right", e.g. "放代收点-驿站" gives left 1 and right 1.
     */
    private void initData(){
        lists = new ArrayList<>();

        ArrayList<String> doorMarks = new ArrayList<>();
        doorMarks.add("本人签收");
        doorMarks.add("水表箱");
        doorMarks.add("家人/朋友");
        doorMarks.add("前台");
        doorMarks.add("家门口");
        doorMarks.add("自定义输入...");
        ArrayList<String> dropPointMarks = new ArrayList<>();
        dropPointMarks.add("自提柜");
        dropPointMarks.add("驿站");
        dropPointMarks.add("门卫");
        dropPointMarks.add("物业");
        dropPointMarks.add("客户自提");
        dropPointMarks.add("自定义输入...");

        lists.add(doorMarks);
        lists.add(dropPointMarks);

        // An empty or null mark leaves both defaults at -1, so nothing is preselected.
        if(TextUtils.isEmpty(defaultMark)){
            return;
        }

        // There is no break, so if several entries prefix the mark, the last matching index wins.
        for(int i=0; i<leftData.length; i++){
            String item = leftData[i];
            if(defaultMark.startsWith(item)){
                defaultLeftPosition = i;
            }
        }

        // Only the part after the first "-" is used as the sub-choice; a mark without "-" keeps
        // `defaultRightPosition` at -1.
        String[] strs = defaultMark.split("-");
        if(strs != null && strs.length > 1) {
            String subPostion = strs[1];

            // Sub-choices are looked up only for left positions 0 and 1, the only ones with an
            // entry in `lists`.
            if(!TextUtils.isEmpty(subPostion) && defaultLeftPosition <=1 && defaultLeftPosition >= 0){
                List<String> datalist = lists.get(defaultLeftPosition);
                for(int index = 0; index < datalist.size(); index++){
                    String item = datalist.get(index);
                    // This is a prefix match, so a stored sub-mark longer than a list entry still
                    // selects that entry.
                    if(subPostion.startsWith(item)){
                        defaultRightPosition = index;
                    }
                }
            }
        }
    }

    private void initView(){
        leftAdapter = new QuickMarkLeftAdapter(context,leftData);
        lv_left.setAdapter(leftAdapter);
        if(defaultLeftPosition >= 0) {
            // Highlights the preselected left row in its matching colour.
            leftAdapter.updateData(defaultLeftPosition, textColors.get(defaultLeftPosition));
        }

        rightAdapter = new QuickMarkRightAdapter(context);
        lv_Right.setAdapter(rightAdapter);
        // `lists` has two entries, so only left positions 0 and 1 load their own sub-list;
        // `defaultRightPosition` may still be -1 here.
        if(defaultLeftPosition >= 0 && defaultLeftPosition < lists.size()){
            rightAdapter.updateData(lists.get(defaultLeftPosition), defaultLeftPosition, textColors.get(defaultLeftPosition));
            rightAdapter.setSelectedPosition(defaultRightPosition);
        }
        else {
            // With no default, or a default of 2 to 4, the right adapter is filled with the first
            // sub-list; for 2 to 4 the next lines hide it.
            rightAdapter.updateData(lists.get(0), 0, textColors.get(0));
        }
        // The background with all corners rounded is used when the left list stands alone; the
        // other one is used when the right list is shown beside it.
        lv_left.setBackgroundResource(defaultLeftPosition>1 ? R.drawable.dwd_dark_blue_all_corners : R.drawable.dwd_dark_blue_corners);
        lv_Right.setVisibility(defaultLeftPosition>1 ? View.INVISIBLE : View.VISIBLE);

        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.updateData(position, textColors.get(position));
                // Positions 0 and 1 show their sub-list; the others hide the right column and
                // clear it.
                if(position < 2) {
                    rightAdapter.updateData(lists.get(position), position, textColors.get(position));
                    lv_Right.setVisibility(View.VISIBLE);
                    lv_left.setBackgroundResource(R.drawable.dwd_dark_blue_corners);

                } else {
                    lv_Right.setVisibility(View.INVISIBLE);
                    lv_left.setBackgroundResource(R.drawable.dwd_dark_blue_all_corners);
                    // The left position is still passed with an empty list so the right adapter
                    // keeps track of the current left choice.
                    rightAdapter.updateData(new ArrayList<String>(), position, textColors.get(position));
                }

                if (itemClickListener != null) {
                    // Fires on every left tap, including those that open a sub-list, so a listener
                    // sees the left choice before any right choice.
                    itemClickListener.leftOnClick(orderItem, leftData[position], position);
                }
            }
        });

        lv_Right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(parent != null) {
                    // The left position is read back from the adapter, as set by the last
                    // `updateData`, so the reported pair matches what is on screen.
                    QuickMarkRightAdapter adapter = (QuickMarkRightAdapter) parent.getAdapter();
                    adapter.setSelectedPosition(position);
                    if(itemClickListener != null){
                        int leftPostion = adapter.getLeftPosition();
                        // `lists.get(leftPostion)` is reached only while the right list is
                        // visible, which happens only for left positions 0 and 1.
                        itemClickListener.rightOnClick(orderItem, leftData[leftPostion], lists.get(leftPostion).get(position), leftPostion, position);
                    }
                }
            }
        });
    }

    /**
     * Callback for mark choices; `rightOnClick` carries both the left and right names and
     * positions for a completed two-level choice.
     */
    public interface ItemClickListenerDwd {
        void leftOnClick(CangPeiOrderItem orderItem, String chooseName, int leftPostion);

        void rightOnClick(CangPeiOrderItem orderItem, String leftName, String rightName, int leftPostion, int rightPostion);
    }
}

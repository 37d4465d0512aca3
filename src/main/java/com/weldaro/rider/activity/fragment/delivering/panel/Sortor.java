/*
 * Builds a sort-type picker view and defines its four options. Each option is a Triple of view id,
 * sort constant and label. createSortorView inflates the shared layout and hides its extra
 * sections. It then colours the option whose constant equals activeSortType and passes the tapped
 * option's Triple to the checker.
 */
package com.weldaro.rider.activity.fragment.delivering.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavan.component.base.Action;
import com.milavan.foundation.util.DisplayUtil;
import com.weldaro.rider.R;

//******************************************************************************************************************
//         Tiltle: 排序
//******************************************************************************************************************

public class Sortor {

    public static final int SORT_NEAREST = 0;
    public static final int SORT_GROUP = 1;
    public static final int SORT_PICK_FIRST = 2;
    public static final int SORT_PICK_LAST = 3;

    /**
     * View ids do not follow the constant order; distance uses type_2 and group uses type_1, so
     * always map through the Triple, never by the id suffix.
     */
    public static final Triple<Integer, Integer, String> SORT_TYPE_DISTANCE     = new Triple(R.id.dwd_sort_type_2, SORT_NEAREST, "离我最近");
    public static final Triple<Integer, Integer, String> SORT_TYPE_GROUP        = new Triple(R.id.dwd_sort_type_1, SORT_GROUP, "分组排序");
    public static final Triple<Integer, Integer, String> SORT_TYPE_PICK_FIRST   = new Triple(R.id.dwd_sort_type_4, SORT_PICK_FIRST, "最先领件");
    public static final Triple<Integer, Integer, String> SORT_TYPE_PICK_LAST    = new Triple(R.id.dwd_sort_type_3, SORT_PICK_LAST, "最后领件");

    /**
     * Every entry's view id must exist in layout_cangpei_sort_type, since the findViewById results
     * below are used without a null check.
     */
    public static final Triple<Integer, Integer, String>[] SELECTIONS = new Triple[] {
            SORT_TYPE_DISTANCE,
            SORT_TYPE_GROUP,
            SORT_TYPE_PICK_FIRST,
            SORT_TYPE_PICK_LAST
    };

    /**
     * Its second element is a String key, not a sort constant, and the floor sort view it names is
     * hidden in createSortorView.
     */
    public static final Triple<Integer,String, String> CHECK_BUILD_BATCH = new Triple(R.id.dwd_cangpei_grouping_floor_sort_view, "batch-build", "按楼栋聚合");

    /**
     * 创建排序选择视图，当前排序类型对应的选项高亮
     *
     * @param context        上下文
     * @param activeSortType 当前排序类型
     * @param checker        选中回调
     * @return 排序选择视图
     */
    public static View createSortorView(Context context, final int activeSortType, final Action<Triple<Integer, Integer, String>> checker) {

        // Inflated with a null parent, so the caller has to attach the returned view.
        View sortView = LayoutInflater.from(context).inflate(R.layout.layout_cangpei_sort_type, null);

        //******************************************************************************************************************
        //         Tiltle: 只显示选项列表
        //******************************************************************************************************************

        sortView.findViewById(R.id.dwd_layout_select).setBackgroundColor(DisplayUtil.getColor(R.color.transparent_color));
        // Only the option list stays visible; the error view and the floor sort view are both
        // hidden.
        sortView.findViewById(R.id.dwd_cangpei_grouping_error_view).setVisibility(View.GONE);
        sortView.findViewById(R.id.dwd_cangpei_grouping_floor_sort_view).setVisibility(View.GONE);

        //******************************************************************************************************************
        //         Tiltle: 点击事件
        //******************************************************************************************************************

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One shared listener matches the clicked view's id against SELECTIONS and stops
                // at the first match. A null checker makes taps do nothing.
                for (Triple<Integer, Integer,String> pair : SELECTIONS) {
                    if (v.getId() == pair.getFirst()) {
                        if (null != checker) {
                            checker.onAction(pair);
                        }
                        break;
                    }
                }
            }
        };


        //******************************************************************************************************************
        //         Tiltle: 设置每个Item对应的点击事件
        //******************************************************************************************************************

        for (Triple<Integer, Integer, String> pair : SELECTIONS) {
            // Example: activeSortType 3 paints the pick-last item in the main colour and the other
            // three black. A value matching no constant leaves all four black.
            boolean isActive = activeSortType == pair.getSecond();
            TextView v = (TextView) sortView.findViewById(pair.getFirst());
            v.setOnClickListener(clickListener);
            v.setTextColor(DisplayUtil.getColor(isActive ? R.color.dwd_main_color : R.color.black));
        }

        return sortView;
    }
}

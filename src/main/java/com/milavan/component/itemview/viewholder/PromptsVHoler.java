/*
 * Shows a list of prompt messages as wrapping chips plus a feedback button. cacheView stores the
 * flex container and feedback button once, bindToData rebuilds the chips from the Prompts data on
 * each bind, and handleClick acts only on the feedback button.
 */
package com.milavan.component.itemview.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.sub.assist.PromptVo;
import com.milavan.component.itemview.data.Prompts;
import com.milavan.component.util.FeedbackUtil;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class PromptsVHoler implements IViewHolder<Prompts> {

    @Override
    public int getLayoutId() {
        return R.layout.assist_prompts;
    }

    /**
     * 5 dp in pixels, computed once at class load; chips use twice it as horizontal padding, once
     * as vertical padding and twice it for right and bottom margins.
     */
    static int padding = DisplayUtil.dip2px(5);
    FlexboxLayout hints = null;
    View feedback = null;

    @Override
    public void cacheView(SmartViewHolder holder) {
        hints = (FlexboxLayout)holder.findViewById(R.id.hints);
        feedback = holder.findViewById(R.id.feedback);
        feedback.setOnClickListener(holder);
    }

    @Override
    public void bindToData(SmartViewHolder holder, Prompts data, int position) {
        // Old chips are removed first because the row is recycled; a null list leaves the
        // container empty.
        hints.removeAllViews();
        List<PromptVo> datas = data.getDatas();
        if (datas==null)
            return;

        // One chip per prompt, in list order, each sending its clicks to the holder.
        for (PromptVo p : datas) {
            TextView tv = new TextView(hints.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(DisplayUtil.getColor(R.color.c_dark_gray));
            tv.setBackgroundResource(R.drawable.card);
            tv.setPadding(padding*2, padding, padding*2,padding);
            tv.setText(p.getPromptMsg());
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = params.bottomMargin = padding*2;
            tv.setOnClickListener(holder);
            hints.addView(tv, params);
        }
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, final Prompts data, int position) {
        if (v.getId() == R.id.feedback) {
            List<CNTag> feedbacks = new ArrayList<>();
            feedbacks.add(new CNTag(1, "语音识别不准，总识别错误"));
            feedbacks.add(new CNTag(2, "查询结果,不符合预期"));
            feedbacks.add(new CNTag(3, "列表的排序，希望增加维度"));
            feedbacks.add(new CNTag(4, "希望增加除列表外的其他查询"));
            FeedbackUtil.show(adapter.getAttachActivity(), "assist-prompts", feedbacks);
        }
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, Prompts data, int position) {

    }
}

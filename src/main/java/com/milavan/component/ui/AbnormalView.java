/*
 * Shows a vertical list of abnormal-parcel tags, with one fixed-height row per tag holding a
 * title, an optional remark and an optional action button. setTagList reuses existing rows and
 * inflates or removes rows only to match the new count. It then binds each row through the holder
 * stored in that row's tag. Button taps on any row go to the single action listener, and the
 * tapped button's tag holds that row's AbnormalTagInfo.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

/**
 * 异常件带 title 带 remark 字段的标记列表视图
 */
public class AbnormalView extends LinearLayout{

    public AbnormalView(Context context) {
        super(context);
        init();
    }

    public AbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbnormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AbnormalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 单个 item 的高度
     */
    private int PER_ITEM_HEIGHT = DisplayUtil.dip2px(43);
    private int count = 0;
    private List<AbnormalTagInfo> tags = null;
    /**
     * Shared by every row's button and forwards the tap to the current action listener, so
     * setActionListener works whether it is called before or after rows exist.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (_actionListener != null) {
                _actionListener.onClick(v);
            }
        }
    };
    View.OnClickListener _actionListener = null;

    private void init() {
        PER_ITEM_HEIGHT = DisplayUtil.dip2px(43);
        this.setOrientation(VERTICAL);
    }

    // 确定需要显示几个
    public  void setTagList(List<AbnormalTagInfo> abnormalTags){
        // A null or empty list hides the view but keeps existing rows for later reuse. Example:
        // with 3 rows and 5 tags, 2 rows are inflated and the height becomes 5 × 43 dp in pixels;
        // with 5 rows and 2 tags, the last 3 rows are removed.
        if (abnormalTags==null || abnormalTags.size() <= 0){
            this.count = 0;
            this.setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
            final Context context = this.getContext();
            int curcount = this.getChildCount();
            // 如果要的比当前的少，后面的就移除
            if (curcount > abnormalTags.size()){
                // 移除后面几项
                for (int i=0; i < curcount-abnormalTags.size(); i++){
                    this.removeViewAt(this.getChildCount() - 1);
                }
            }else if (curcount < abnormalTags.size()){
                // 增加几项
                for (int i=0; i < abnormalTags.size()-curcount ; i++){
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.abnormal_item, null);
                    this.attachViewHolder(itemView);
                    this.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PER_ITEM_HEIGHT));
                }
            }
            // The view's own layout params must already be set and must be LinearLayout params,
            // because their height is overwritten here.
            LayoutParams params = (LayoutParams)this.getLayoutParams();
            params.height = PER_ITEM_HEIGHT*abnormalTags.size();
            // 循环设置值
            for (int i=0; i < abnormalTags.size(); i++){
                View child = this.getChildAt(i);
                bindData(child, abnormalTags.get(i));
            }
        }
    }

    /**
     * 绑定数据
     * @param view
     * @param abnormalTagInfo
     */
    private void bindData(View view, AbnormalTagInfo abnormalTagInfo) {
        // Rows without a holder in their tag are skipped.
        ItemHolder holder = ( ItemHolder)view.getTag();
        if (holder == null) {
            return;
        }
        final String title = abnormalTagInfo.getAbnormalTitle();
        final String remark = abnormalTagInfo.getAbnormalTagValue();
        final String btnTitle = abnormalTagInfo.getAbnormalTagStatus();
        holder.titleContainer.setVisibility(TextUtils.isEmpty(title) ?View.GONE:View.VISIBLE);
        if (title != null)
            holder.title_view.setText(title);
        // The divider and the remark are shown together only when the remark is non-empty.
        if (!TextUtils.isEmpty(remark)) {
            holder.spliter.setVisibility(View.VISIBLE);
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(remark);
        } else {
            holder.spliter.setVisibility(View.GONE);
            holder.remark.setVisibility(View.GONE);
        }
        // Lets the action listener read the tag info from the tapped button.
        holder.operate_btn.setTag(abnormalTagInfo);
        // Two known keys get a fixed caption on a blue rounded button. Otherwise the status text,
        // if present, shows as a plain text button in the main colour; with neither, the button is
        // hidden.
        if ("confirmSendBack".equals(abnormalTagInfo.getAbnormalTagKey())){
            configureButton(holder, "确认送回", R.drawable.dwd_blue_btn_corners, R.color.white);
        }else if ("feedbackUrgeCollect".equals(abnormalTagInfo.getAbnormalTagKey())){
            configureButton(holder, "催揽反馈", R.drawable.dwd_blue_btn_corners, R.color.white);
        }else if (!TextUtils.isEmpty(btnTitle)){
            holder.operate_btn.setVisibility(View.VISIBLE);
            holder.operate_btn.setText(btnTitle);
            holder.operate_btn.setBackgroundColor(DisplayUtil.getColor(R.color.transparent));
            holder.operate_btn.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
        }else{
            holder.operate_btn.setVisibility(GONE);
        }
    }

    /**
     * Shows the button with the given caption, background drawable resource and text colour
     * resource.
     */
    private void configureButton(ItemHolder itemHolder, String title,  int resId, int colorId ){
        itemHolder.operate_btn.setVisibility(View.VISIBLE);
        itemHolder.operate_btn.setText(title);
        itemHolder.operate_btn.setBackground(DisplayUtil.getDrawable(resId));
        itemHolder.operate_btn.setTextColor(DisplayUtil.getColor(colorId));
    }

    public void setActionListener(final OnClickListener actionListener) {
        this._actionListener = actionListener;
    }

    /**
     * 生成 item 后，绑定对应的 item holder
     * @param itemView
     */
    private void attachViewHolder(final View itemView) {
        // Stores the row's views in a holder kept in the view's tag and wires its button to the
        // shared listener. This must run before the row is bound, since bindData skips rows
        // without a holder.
        if (itemView == null) {
            return;
        }
        final ItemHolder holder = new ItemHolder();
        holder.remark = (TextView) itemView.findViewById(R.id.remark);
        holder.title_view = (TextView) itemView.findViewById(R.id.title_view);
        holder.titleContainer = itemView.findViewById(R.id.operate_btn);
        holder.spliter = itemView.findViewById(R.id.spliter);
        holder.operate_btn = ( TextView) itemView.findViewById(R.id.operate_btn);
        holder.operate_btn.setOnClickListener(listener);
        itemView.setTag(holder);
    }

    /**
     * 标记项 ViewHolder
     */
    static class ItemHolder {
        TextView remark;
        TextView title_view;
        TextView operate_btn;
        View titleContainer;
        View spliter;
    }
}

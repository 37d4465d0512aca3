/*
 * Shows labels with their descriptions in a list. Each label's text colour and rounded background
 * colour come as colour strings on the item. Data is appended through addDataList and emptied
 * through clear. Neither call refreshes the list, so the caller must notify after changing it.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.model.LabelInstrcution;

import java.util.ArrayList;
import java.util.List;

public class LabelInstructionAdapter extends BaseAdapter {

    /**
     * Public and read directly by getView, so code outside may also change it.
     */
    public List<LabelInstrcution> labelList2 = new ArrayList<>();

    private Context context;

    public LabelInstructionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces. Any exception, such as from a null argument, is printed and
     * swallowed, leaving the list as it was.
     */
    public void addDataList(List<LabelInstrcution> list) {
        try {
            if (labelList2 == null) {
                labelList2 = new ArrayList<>();
            }
            labelList2.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        if (labelList2 != null) {
            labelList2.clear();
        }
    }

    @Override
    public int getCount() {
        return labelList2 == null ? 0 : labelList2.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View cView = null;

        if (null == convertView) {
            cView = LayoutInflater.from(context).inflate(R.layout.label_inc_item, null);
            holder = new ViewHolder();
            cView.setTag(holder);
            holder.labelnameView = (TextView) cView.findViewById(R.id.dwd_label_name);
            holder.instructionView = (TextView) cView.findViewById(R.id.dwd_instuction_text);
        } else {
            cView = convertView;
            holder = (ViewHolder) cView.getTag();
        }

        // Every field is set on each bind, so recycled rows never show a previous label.
        LabelInstrcution labelInstrcution = labelList2.get(position);
        holder.labelnameView.setText(labelInstrcution.labelText);
        holder.instructionView.setText(labelInstrcution.labelDesc);
        // labelColor must be a string Color.parseColor accepts, otherwise it throws and the row
        // fails to bind.
        holder.labelnameView.setTextColor(Color.parseColor(labelInstrcution.labelColor));
        holder.labelnameView.setBackground(makeGradientDrawable(labelInstrcution.bgColor));
        return cView;
    }

    private GradientDrawable makeGradientDrawable(String color) {
        //依次为左上、右上、右下、左下的圆角半径
        float cnerRadius1 = DisplayUtil.dip2px(context, 2f);
        float cnerRadius2 = DisplayUtil.dip2px(context, 2f);
        float[] outerRaddii = new float[]{cnerRadius1, cnerRadius1, cnerRadius1, cnerRadius1, cnerRadius2, cnerRadius2, cnerRadius2, cnerRadius2};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(outerRaddii);
        // With an empty colour no fill is set, and the background shows only the rounded shape.
        if (!TextUtils.isEmpty(color)) {
            gradientDrawable.setColor(Color.parseColor(color));
        }
        return gradientDrawable;
    }

    public static class ViewHolder {
        public TextView labelnameView;
        public TextView instructionView;
    }

}

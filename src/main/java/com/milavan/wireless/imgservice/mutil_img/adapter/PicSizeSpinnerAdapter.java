/*
 * Feeds a list of PixBean entries to an AdapterView such as a spinner, one text row per entry
 * showing its name. Row views are inflated only when none is offered for reuse. The holder
 * attaches itself as the view's tag in its own constructor, and getView uses that tag to find it
 * on both new and recycled views.
 */
package com.milavan.wireless.imgservice.mutil_img.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.bean.PixBean;

import java.util.List;

public class PicSizeSpinnerAdapter extends BaseAdapter {

    private Context ctx;
    private List<PixBean> dataList;

    public PicSizeSpinnerAdapter(Context ctx, List<PixBean> dataList) {
        this.ctx = ctx;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Unlike the RecyclerView adapters, there is no null check, so the list must be non-null.
        return dataList.size();
    }

    @Override
    public PixBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_pic_size, parent, false);
            viewHolder = new ViewHolder(convertView);
        }
        // Padding is cleared to zero on every call, for fresh and recycled views alike.
        convertView.setPadding(0,0,0,0);
        // This works for a view inflated just above too, because the ViewHolder constructor has
        // already set the tag.
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_size.setText(getItem(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_size;

        public ViewHolder(View view) {
            tv_size = view.findViewById(R.id.tv_size);

            view.setTag(this);
        }
    }
}

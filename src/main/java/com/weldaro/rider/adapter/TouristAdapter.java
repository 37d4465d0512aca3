/*
 * Shows one row per recipient, with name, address, an optional tag and a summary of that
 * recipient's orders. The summary gives the order count followed by the last three characters of
 * each order number, separated by commas. getView gets each item through getItem, which returns
 * null past the end of the list. In that case the row is not filled.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.TouristItem;

import java.util.List;

public class TouristAdapter extends BaseAdapter {

	private List<TouristItem> items;
	private Context mContext;
	
	public TouristAdapter(List<TouristItem> items, Context context){
		this.items = items;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the list size, or a null list, gives null.
		if(items != null && items.size() > position){
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TouristItem item = (TouristItem) getItem(position);
		// With no item the incoming convertView is returned as is, which may be null.
		if (item == null) {
			return convertView;
		}

		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = ViewGroup.inflate(mContext, R.layout.dwd_tourist_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.dwd_receiving_name_view);
			holder.addressView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_view);
			holder.orderNumView = (TextView) convertView.findViewById(R.id.dwd_waybill_num_view);
			holder.actionView = (TextView) convertView.findViewById(R.id.dwd_action_view);
			holder.voiceResultView = (TextView) convertView.findViewById(R.id.dwd_voice_result_view);
			holder.operateBstn = convertView.findViewById(R.id.dwd_operate_btn);
			holder.tagView = (TextView) convertView.findViewById(R.id.dwd_tag_view);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		holder.nameView.setText(item.name);
		holder.addressView.setText(item.address);
		
		// Example: orders {"12345","67"} give the count 2, then "345" and "67" joined as "345,67";
		// strings of three characters or fewer are kept whole.
		if(item.orders != null && item.orders.length > 0){
			StringBuffer sb = new StringBuffer();
			sb.append("共" + item.orders.length + "件：运单尾号");
			for(String s:item.orders){
				if(s.length() > 3){
					s = s.substring(s.length() - 3);
				}
				sb.append(s + ",");
			}
			// Drops the comma left after the last suffix; at least one order was appended, so the
			// buffer is never empty here.
			sb.deleteCharAt(sb.length() - 1);
			holder.orderNumView.setText(sb);
		} else {
			holder.orderNumView.setText("");
		}
		// The tag view is hidden when the tag is empty, so a recycled row does not show an old
		// tag.
		if (!TextUtils.isEmpty(item.tag)) {
			holder.tagView.setText(item.tag);
			holder.tagView.setVisibility(View.VISIBLE);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class OrderViewHolder {
		TextView nameView;
		TextView addressView;
		TextView orderNumView;
		TextView actionView;
		TextView voiceResultView;
		View operateBstn;
		TextView tagView;
	}
}

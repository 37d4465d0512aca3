/*
 * Shows a paged list of trade records in a ListView and uses the same footer handling as the
 * withdrawal list: the loading footer while hasMore is true, the complete footer once it is false.
 * Rows show the amount, coloured by trade type, along with the name, date and an optional remark
 * line built from a prefix and the item's subtitle. A tap records an analytics event and opens the
 * trade details screen. The tapped item's id, template type and history flag are passed as extras.
 * Paging fields and hasMore are public and maintained by the caller.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_;
import com.weldaro.rider.model.TradeItem;
import com.weldaro.rider.model.TradeList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;

public class TradeListAdapter extends ScrollMoreListAdapter{

	public String remarkPrefix;

	public PullRefreshView pullRefreshView;
	public int pageIndex = 1;
	public long lastItemId = -1;
	public boolean hasMore;

	private View loadingFootView;
	private RpcExcutor<TradeList> rpcExecutor;
	private View completeFootView;

	public TradeListAdapter(Context context, ListView listView, RpcExcutor<TradeList> rpcExecutor) {
		super(context, listView);
		this.rpcExecutor = rpcExecutor;
		// Built once from the localized remark label plus a full-width colon, then written into
		// every row ahead of the subtitle.
		remarkPrefix = context.getString(R.string.dwd_remark) + "：";
	}

	public void addItems(Collection<? extends Object> collection){
		// The list is not notified here; the rows redraw when onLoadComplete(true) runs.
		items.addAll(collection);
	}

	@Override
	protected View getLoadingView() {
		if(loadingFootView == null){
			// Lazily inflated and kept, so removing and re-adding the footer reuses one view.
			loadingFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view,null);
		}
		return loadingFootView;
	}

	protected View getCompleteFootView() {
		if(completeFootView == null){
			completeFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_complete_foot_view,null);
		}
		return completeFootView;
	}

	@Override
	protected View getErrorView() {
		return null;
	}

	@Override
	protected boolean hasMoreData() {
		return hasMore;
	}

	@Override
	protected void loadMore() {
		rpcExecutor.start();
	}

	@Override
	protected void onReset() {

	}

	public int getItemPosition(Object item){
		return items.indexOf(item);
	}

	@Override
	public void addFooter(){
		// Guards against stacking footers: a footer is added only when the list has none.
		if((listView.getFooterViewsCount() == 0) && (footerView != null)){
			listView.addFooterView(footerView);
		}
	}

	@Override
	public void removeFooter(){
		// Nulling footerView after removal makes a later removeFooter call a no-op.
		if(footerView != null && listView != null){
			listView.removeFooterView(footerView);
			footerView = null;
		}
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dwd_trade_draw_list_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.dwd_current_day_date);
			holder.obtainView = (TextView) convertView.findViewById(R.id.dwd_obtain_trade);
			holder.remarkView = (TextView) convertView.findViewById(R.id.dwd_trade_remark_view);
			holder.addressView = (TextView) convertView.findViewById(R.id.dwd_trade_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TradeItem tradeItem = (TradeItem) getItem(position);
		// Positions at or past the item count return the view without binding.
		if(position >= items.size()){
			return convertView;
		}
		// tradeType 1 is green, -1 red and anything else ccc_color; each branch sets a colour so
		// recycled rows never keep an old one.
		if(tradeItem.tradeType == 1){
			holder.obtainView.setTextColor(context.getResources().getColor(R.color.green_color));
		}else if(tradeItem.tradeType == -1){
			holder.obtainView.setTextColor(context.getResources().getColor(R.color.red_color));
		}else{
			holder.obtainView.setTextColor(context.getResources().getColor(R.color.ccc_color));
		}
		holder.obtainView.setText(tradeItem.tradeMoney);
		holder.addressView.setText(tradeItem.tradeName);
		holder.dateView.setText(tradeItem.tradeDate);
		// setText resets the remark to the prefix alone, so append below adds only this row's
		// subtitle and not a recycled row's. For subtitle "x" the text becomes the prefix followed
		// by "x".
		holder.remarkView.setText(remarkPrefix);
		// Tags the date view with id and template type joined by an underscore; tradeId 42 with
		// templateType 3 gives "42_3".
		holder.dateView.setTag(tradeItem.tradeId + "_" + tradeItem.templateType);
		// A null or empty subtitle hides the remark row; visibility is set both ways because views
		// are reused.
		if(TextUtils.isEmpty(tradeItem.subtitle)){
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.append(tradeItem.subtitle);
		}

		return convertView;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Logged on every tap, including footer taps that the next check rejects.
		MobclickAgent.onEvent(context,"my_wallet_flow_check_trade_details");
		if(position >= items.size()){
			return;
		}
		Intent intent = new Intent(context, TradeDetailsActivity_.class);
		TradeItem tradeItem = (TradeItem) items.get(position);
		// A null entry in the list is skipped without launching anything.
		if (tradeItem == null) {
			return;
		}
		intent.putExtra("tradeId", tradeItem.tradeId);
		// Both values go out as strings via String.valueOf, so the details screen must read string
		// extras.
		intent.putExtra("type",String.valueOf(tradeItem.templateType));
		intent.putExtra("isHistoryOrder",String.valueOf(tradeItem.history));
		// The context is passed as is, so this adapter needs no Activity cast.
		FlashWeexManager.getInstance().startActivity(context,intent);
	}

	@Override
	public void onLoadComplete(boolean hasData){
		isLoading = false;
		removeFooter();
		// With data, the footer shows whether more pages remain and the list is refreshed; without
		// data, the null error view means nothing is attached.
		if(hasData){
			if(hasMoreData()){
				footerView = getLoadingView();
				if (footerView == null) {
					throw new RuntimeException(getClass().getName() + "Loading View must be set");
				}
				addFooter();
			}else{
				footerView = getCompleteFootView();
				if (footerView == null) {
					throw new RuntimeException(getClass().getName() + "complete View must be set");
				}
				addFooter();
			}
			notifyDataSetChanged();
		} else {
			footerView = getErrorView();
			if (footerView != null) {
				footerView.setOnClickListener(retryClickListener);
				addFooter();
			}
		}
	}

	static class ViewHolder {
		TextView dateView;
		TextView obtainView;
		TextView remarkView;
		TextView addressView;
	}
}

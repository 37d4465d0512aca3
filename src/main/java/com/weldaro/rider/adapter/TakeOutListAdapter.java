/*
 * Shows a paged list of withdrawal records in a ListView, with a footer view that changes with the
 * load state. Each row binds one WithdrawalItem through a ViewHolder, and tapping a row opens the
 * details screen for that record's id. loadMore only restarts the RPC executor given at
 * construction. onLoadComplete picks the next footer from the public hasMore flag, which nothing
 * here sets, so whoever adds the fetched items must update hasMore before calling it.
 */
package com.weldaro.rider.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.TakeOutDetailsActivity_;
import com.weldaro.rider.model.WithdrawalItem;
import com.weldaro.rider.model.WithdrawalList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.Collection;

public class TakeOutListAdapter extends ScrollMoreListAdapter{

    /**
     * Paging state kept by the caller; of these, the adapter itself reads only hasMore, through
     * hasMoreData.
     */
    public PullRefreshView pullRefreshView;
    public int pageIndex = 1;
    public long lastItemId = -1;
    public boolean hasMore;

    private View loadingFootView;
    /**
     * The one fetch this adapter can trigger; it is restarted for every further page.
     */
    private RpcExcutor<WithdrawalList> rpcExecutor;
    private View completeFootView;

    public TakeOutListAdapter(Context context, ListView listView, RpcExcutor<WithdrawalList> rpcExecutor) {
        super(context, listView);
        this.rpcExecutor = rpcExecutor;
    }

    /**
     * Appends without notifying the list; rows appear only when onLoadComplete(true) calls
     * notifyDataSetChanged.
     */
    public void addItems(Collection<? extends Object> collection){
        items.addAll(collection);
    }

    @Override
    protected View getLoadingView() {
        // Inflated once with no parent and reused, so every footer swap adds and removes the same
        // instance.
        if(loadingFootView == null){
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
        // Returning null means a failed load attaches no footer and no retry listener.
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
		// Adds only when no footer is attached, so the list never shows more than one and a
		// repeated call does nothing.
		if((listView.getFooterViewsCount() == 0) && (footerView != null)){
			listView.addFooterView(footerView);
		}
	}
    
    @Override
	public void removeFooter(){
		if(footerView != null && listView != null){
			// footerView is nulled after removal, so addFooter does nothing until a new footer
			// view is chosen.
			listView.removeFooterView(footerView);
			footerView = null;
		}
	}
    
	@Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dwd_take_out_list_item, null);
			holder.moneyView = (TextView) convertView.findViewById(R.id.dwd_take_out_money_view);
			holder.statusView = (TextView) convertView.findViewById(R.id.dwd_take_out_status_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.dwd_take_out_time_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions at or past the item count, such as the footer row, come back unbound.
		if(position >= items.size()){
			return convertView;
		}
        WithdrawalItem model = (WithdrawalItem) getItem(position);
        holder.timeView.setText(model.applyTime);
        holder.moneyView.setText(model.amountStr);
        holder.statusView.setText(model.statusText);
        // Status 9 is drawn red, status 10 light black and any other status in c1_dwd; every
        // branch sets a colour because a recycled view still holds the last one.
        if(model.status == 9){
			holder.statusView.setTextColor(context.getResources().getColor(R.color.red_color));
        }else if(model.status == 10){
			holder.statusView.setTextColor(context.getResources().getColor(R.color.light_black_color));
        }else{
			holder.statusView.setTextColor(context.getResources().getColor(R.color.c1_dwd));
		}
		return convertView;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// With 20 items, a tap on position 20 (the footer) returns here without doing anything.
    	if(position >= items.size()){
    		return;
    	}
        WithdrawalItem model = (WithdrawalItem) getItem(position);
		Intent intent = new Intent(context, TakeOutDetailsActivity_.class);
		intent.putExtra("balanceId",model.id);
		// The context is cast to Activity, so the adapter must be built with an Activity or this
		// click throws ClassCastException.
		FlashWeexManager.getInstance().startActivity((Activity) context,intent);
    }

    @Override
	public void onLoadComplete(boolean hasData){
		// Clears the in-flight flag and detaches the current footer before choosing the next one.
		isLoading = false;
		removeFooter();
		// On success, the loading footer is shown if more pages remain, otherwise the complete
		// footer; a missing view throws. On failure, getErrorView gives null, so no footer is
		// added and the list is not refreshed.
		if(hasData){
			if(hasMoreData()){
				footerView = getLoadingView();
				if (footerView == null) {
					throw new RuntimeException(getClass().getName()
							+ "Loading View must be set");
				}
				addFooter();
			}else{
				footerView = getCompleteFootView();
				if (footerView == null) {
					throw new RuntimeException(getClass().getName()
							+ "complete View must be set");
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
		TextView moneyView;
		TextView statusView;
		TextView timeView;
	}
}

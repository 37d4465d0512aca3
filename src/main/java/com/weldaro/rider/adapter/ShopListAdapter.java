/*
 * Pages a list of shops on top of a scroll-to-load-more base adapter. The base adapter asks
 * hasMoreData whether to keep loading. It calls loadMore, which starts the RPC executor given to
 * the constructor, and shows the footer view built by getLoadingView meanwhile. Each row shows the
 * shop's address and name. Out-of-range shops get a smaller, recolored tip appended to the name.
 * Callers add each page with addDataList and set the public hasMore flag to stop further loads.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.model.Shop;
import com.weldaro.rider.model.ShopListResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.Collection;

public class ShopListAdapter extends ScrollMoreListAdapter {
	/**
	 * Only hasMore is read in this class; currentPage, timeStamp and pullRefreshView are public
	 * for callers to keep paging state and are not read here.
	 */
	public boolean hasMore;
    private View scrollFootView;
    private RpcExcutor<ShopListResult> nextExcutor;
    public int currentPage = 1;
    public long timeStamp = -1;
    public PullRefreshView pullRefreshView;

    public ShopListAdapter(Context context,ListView listView,RpcExcutor<ShopListResult> next) {
        super(context, listView);
        this.nextExcutor = next;
    }

    /**
     * Appends to the inherited item list without calling notifyDataSetChanged, so the new rows
     * appear only after the caller refreshes the adapter.
     */
    public void addDataList(Collection<? extends Object> data) {
        items.addAll(data);
    }

    @Override
    protected View getLoadingView() {
        // The footer is inflated on first use and the same view is returned on every later call.
        if (scrollFootView == null)
            scrollFootView = LayoutInflater.from(context).inflate(
                    R.layout.record_scroll_more_foot_view, null);
        return scrollFootView;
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
        // This class does not advance currentPage or add the results itself; whatever the executor
        // does on completion decides what the next page adds.
        nextExcutor.start();
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public int getPosition(Object v) {
        return items.indexOf(v);
    }

    @Override
    public void addFooter() {
        // Adds the footer only when the list has none yet, so repeated calls do not stack footers.
        if (listView.getFooterViewsCount() == 0 && footerView != null)
            listView.addFooterView(footerView);
    }

    @Override
    public void removeFooter() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            // Clearing footerView means a later addFooter adds nothing until footerView is
            // assigned again.
            footerView = null;
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;
        if(convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dwd_blocked_shop_list_item,null);
            holder.shopNameView = (TextView) view.findViewById(R.id.dwd_shop_name_view);
            holder.addressView = (TextView) view.findViewById(R.id.dwd_shop_address_view);
            // The holder is stored under a resource key instead of the plain tag, so the untagged
            // slot stays free.
            view.setTag(R.id.dwd_tag_first,holder);
        }else{
           holder = (ViewHolder) convertView.getTag(R.id.dwd_tag_first);
        }

        Shop shop = (Shop) getItem(position);
        // A position past the end of the items returns the view without filling it.
        if(position >= items.size()){
            return view;
        }

        holder.addressView.setText(shop.shopAddr);

        // Example: a shop named "A" with outOfRange 1 shows "A", two spaces, then the tip text in
        // 12sp with the ccc color; any other value shows the name alone.
        if(shop.outOfRange == 1){
            String soutTips = context.getResources().getString(R.string.dwd_out_of_range_tips);
            SpannableString outTipsSpanableString = new SpannableString(soutTips);
            outTipsSpanableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ccc_color)),0,outTipsSpanableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            outTipsSpanableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context,12)),0,outTipsSpanableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(shop.shopName).append("  ").append(outTipsSpanableString);
            holder.shopNameView.setText(spannableStringBuilder);
        }else{
            holder.shopNameView.setText(shop.shopName);
        }

        return view;
    }

    static class ViewHolder{
        TextView shopNameView;
        TextView addressView;
    }

}

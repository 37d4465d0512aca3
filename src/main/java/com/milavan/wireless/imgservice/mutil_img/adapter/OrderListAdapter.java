/*
 * Shows a list of scan results, each row with an order id, a check mark whose selected state
 * follows the bean's scanned flag and, only when the bean has a picture URL, a thumbnail loaded
 * through the shared image engine. Binding stores each row's bean as the item view's tag. The
 * thumbnail's click handler reads that tag back, records the clicked adapter position and passes
 * the position, the image view's id and the bean to the optional listener.
 */
package com.milavan.wireless.imgservice.mutil_img.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.view.RoundCornerImageView;
import com.milavan.wireless.imgservice.scanCamera.ScanCameraActivity;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; a null list gives zero rows, so get() in binding is reached
     * only when the list is non-null.
     */
    List<ScanCameraActivity.CallBackBean> dataList;
    ItemClickListener listener;
    /**
     * -1 means no thumbnail has been clicked yet; it changes only in the click handler and binding
     * never reads it.
     */
    public int selectPosition = -1;
    public OrderListAdapter(List<ScanCameraActivity.CallBackBean> dataList, ItemClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_item, parent, false);
        return new OrderListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderListAdapter.ViewHolder holder, final int position) {
        //数据绑定
        ScanCameraActivity.CallBackBean itemData = dataList.get(position);
        // The tag lets the holder's click handler find the bean currently shown, since holders are
        // recycled across positions.
        holder.itemView.setTag(itemData);
        holder.tvTitle.setText(itemData.orderId);
        holder.tvCheck.setSelected(itemData.scanned);
        // A null or empty URL hides the thumbnail with GONE, so it takes no space; for example,
        // pictureUrl "" leaves only the title and check mark.
        if(!TextUtils.isEmpty(itemData.pictureUrl)) {
            holder.ivItem.setVisibility(View.VISIBLE);
            ImgService.imageEngine.loadSmallImage(holder.itemView.getContext(), itemData.pictureUrl, holder.ivItem, 180, 180, R.drawable.default_pic_icon);
        } else {
            holder.ivItem.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, int id, ScanCameraActivity.CallBackBean file);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView ivItem;
        private TextView tvTitle,tvCheck;
        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
            tvTitle = itemView.findViewById(R.id.title);
            tvCheck = itemView.findViewById(R.id.tvCheck);
            // Only the thumbnail is clickable, and getAdapterPosition() is read at click time, so
            // the reported position matches the current data even after rows move.
            ivItem.setOnClickListener(v -> {
                ScanCameraActivity.CallBackBean data = (ScanCameraActivity.CallBackBean)itemView.getTag();
                selectPosition = getAdapterPosition();
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), ivItem.getId(), data);
                }
            });
        }
    }
}

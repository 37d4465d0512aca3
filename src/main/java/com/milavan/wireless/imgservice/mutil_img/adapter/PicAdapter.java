/*
 * Lays out a strip of picture slots, one per PictureBean, and draws each slot as either filled or
 * an empty placeholder, with its upload state on top. A slot counts as filled when it has a local
 * origin path or a remote url, and the local path wins when both are set. Filled slots show the
 * thumbnail and a delete icon; empty ones show their 1-based number, a dashed frame and an
 * optional guide image. selectPosition is shared by binding and the click handlers and decides
 * which slot gets the blue frame. Clicks only update selectPosition and call the listener without
 * notifying the adapter, so a new highlight appears on the next rebind.
 */
package com.milavan.wireless.imgservice.mutil_img.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;
import com.milavan.wireless.imgservice.mutil_img.view.RoundCornerImageView;

import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {

    List<PhotoManager.PictureBean> dataList;
    ItemClickListener listener;
    /**
     * Starts at 0, so the first slot is highlighted before any click.
     */
    public int selectPosition = 0;
    public PicAdapter(List<PhotoManager.PictureBean> dataList, ItemClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public PicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_item, parent, false);
        return new PicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PicAdapter.ViewHolder holder, final int position) {
        //数据绑定
        PhotoManager.PictureBean itemData = dataList.get(position);
        // The click handlers read the bean back from this tag instead of holding a position of
        // their own.
        holder.itemView.setTag(itemData);
        // A null name becomes empty text, so a recycled holder never keeps the previous slot's
        // name.
        holder.tvItemName.setText((itemData.itemName == null) ? "" : itemData.itemName);
        // Example: a bean with originPath "/a.jpg" and a url set loads "/a.jpg", while a bean with
        // only a url loads the url.
        if (itemData.originPath != null || itemData.url != null) {
            holder.tvItem.setVisibility(View.GONE);

            holder.ivItem.setBackgroundResource(R.drawable.item_bg);
            ImgService.imageEngine.loadSmallImage(holder.itemView.getContext(), (itemData.originPath != null) ? itemData.originPath : itemData.url, holder.ivItem, 180, 180, -1);
            // For the selected slot, the blue stroke replaces the plain background that was just
            // set.
            if (selectPosition == position) {
                holder.ivItem.setBackgroundResource(R.drawable.blue_stroke_bg);
            } else {
                holder.ivItem.setBackgroundResource(R.drawable.item_bg);
            }
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivItemTipImg.setVisibility(View.GONE);
        } else {
            // Empty slots are numbered from one, so the slot at position 0 reads "1".
            holder.tvItem.setText(String.valueOf(position + 1));
            holder.tvItem.setVisibility(View.VISIBLE);

            ImgService.imageEngine.loadSmallImage(holder.itemView.getContext(), "", holder.ivItem, 180, 180, -1);
            holder.ivDelete.setVisibility(View.GONE);
            //拍摄指引
            if (selectPosition == position) {
                holder.ivItem.setBackgroundResource(R.drawable.item_bg_blue_dash);
            } else {
                holder.ivItem.setBackgroundResource(R.drawable.item_bg_dash);
            }
            // The guide image appears only on empty slots that have a tip URL; otherwise it is
            // hidden with GONE.
            if (!TextUtils.isEmpty(itemData.itemTipImgUrl)) {
                holder.ivItemTipImg.setVisibility(View.VISIBLE);
                ImgService.imageEngine.loadSmallImage(holder.itemView.getContext(), itemData.itemTipImgUrl, holder.ivItemTipImg, 180, 180, -1);
            } else {
                holder.ivItemTipImg.setVisibility(View.GONE);
            }
        }
        // The spinner follows the loading flag alone, independent of the upload state.
        holder.progressBar.setVisibility(
                itemData.loading ? View.VISIBLE : View.GONE);

        holder.tvUpload.setVisibility((itemData.state == 1 || itemData.state == 3) ? View.VISIBLE : View.GONE);

        holder.tvUpload.setVisibility(View.VISIBLE);
        // The label text and colour both come from state, through the two helpers below.
        holder.tvUpload.setText(getTvUploadTxt(itemData.state));
        holder.tvUpload.setTextColor(getTvUploadTxtColor(itemData.state));
        // The icon shows for states 2 and 3; state 3 gets the error drawable and state 2 the
        // success drawable.
        holder.ivUploadError.setVisibility((itemData.state == 2 || itemData.state == 3) ? View.VISIBLE : View.GONE);
        holder.ivUploadError.setImageResource(itemData.state == 3 ? R.drawable.ic_multi_upload_crror : R.drawable.ic_multi_upload_success);
    }

    /**
     * Maps an upload state to a fixed label; 1, 3 and 2 each have their own text, and any other
     * value, 0 included, gives "" so the label shows nothing.
     */
    private String getTvUploadTxt(int state) {
        if (state == 1) {
            return "\u4e0a\u4f20\u4e2d";
        } else if (state == 3) {
            return "\u4e0a\u4f20\u5931\u8d25";
        } else if (state == 2) {
            return "\u4e0a\u4f20\u5b8c\u6210";
        } else {
            return "";
        }
    }

    /**
     * Returns a fully opaque ARGB colour: one for state 3, another for state 2, and opaque white
     * for every other state.
     */
    private int getTvUploadTxtColor(int state) {
        if (state == 3) {
            return 0xFFFF4D4D;
        } else if (state == 2) {
            return 0xFF00B96C;
        } else {
            return 0xFFFFFFFF;
        }

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, PhotoManager.PictureBean file);

        void onItemDelete(int position, PhotoManager.PictureBean file);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView ivItem;
        private ImageView ivItemTipImg, ivDelete, ivUploadError;
        private TextView tvItem, tvUpload,tvItemName;
        private ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
            tvItem = itemView.findViewById(R.id.tv_item);
            ivItemTipImg = itemView.findViewById(R.id.iv_item_tip_img);
            progressBar = itemView.findViewById(R.id.progress);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvUpload = itemView.findViewById(R.id.tv_upload);
            ivUploadError = itemView.findViewById(R.id.iv_upload_error);
            // A tap anywhere on the slot selects it and reports it through onItemClick.
            itemView.setOnClickListener(v -> {
                PhotoManager.PictureBean data = (PhotoManager.PictureBean) itemView.getTag();
                selectPosition = getAdapterPosition();
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), data);

                }
            });
            // The delete icon is visible only on filled slots, so onItemDelete fires only for
            // those; it also moves selectPosition to the deleted slot.
            ivDelete.setOnClickListener(v -> {
                PhotoManager.PictureBean data = (PhotoManager.PictureBean) itemView.getTag();
                selectPosition = getAdapterPosition();
                if (listener != null) {
                    listener.onItemDelete(getAdapterPosition(), data);
                }
            });
        }
    }
}

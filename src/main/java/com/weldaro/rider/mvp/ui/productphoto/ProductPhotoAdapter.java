/*
 * Displays photo URLs in a RecyclerView. An entry starting with local renders as the take-photo
 * button, and any other entry renders as a loaded image with a delete badge. Take-photo and delete
 * taps go to the presenter given through setPresenter, and a tap on an image opens a single-photo
 * viewer. The adapter keeps the list reference it was given, so changes to that list appear once
 * the adapter is notified.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LookPhotoActivity_;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

public class ProductPhotoAdapter extends RecyclerView.Adapter {

    public static final String TAG = "ProductPhotoAdapter";

    private Context context;
    /**
     * Held by reference, not copied; a null list gives zero items.
     */
    private List<String> photoUrls = null;
    /**
     * Stays null until setPresenter is called, and until then take-photo and delete taps are
     * ignored.
     */
    private ProductPhotoPresenterImpl presenter;

    public ProductPhotoAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    public void setPresenter(ProductPhotoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //加载Item的布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ptoto, null);// 填充view
        // The item is inflated with a null parent, so the item root's layout_ attributes are not
        // applied.
        return new BodyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The size check skips binding for any position at or beyond the list's current size.
        if (viewHolder instanceof BodyViewHolder && photoUrls != null&&photoUrls.size()>position) {
            String url = photoUrls.get(position);


            BodyViewHolder holder = (BodyViewHolder) viewHolder;

            // entries starting with "local" stand for the take-photo button
            if(url != null && url.startsWith("local")){
                // Delete visibility is set in both branches because a recycled holder may carry
                // the other state.
                holder.photoView.setImageResource(R.drawable.icon_take_photo);
                holder.deleteView.setVisibility(View.GONE);
                holder.photoView.setOnClickListener(v -> onTakePhotoClicked(v));
            }else{
                // position is captured at bind time, and the URL at that index is read from the
                // list when the badge is tapped.
                holder.deleteView.setOnClickListener(v -> onDeleteClicked(position, v));
                holder.photoView.setOnClickListener(v -> lookPhoto(url, v));

                holder.deleteView.setVisibility(View.VISIBLE);
                //显示图片给imageView
                Phenix.instance().load(url).into(holder.photoView);
            }
        }
    }

    private void onTakePhotoClicked(View v){
        if(presenter != null){
            presenter.openTakePhoto();
        }
    }

    private void onDeleteClicked(int position, View v) {
        if(presenter != null){
            presenter.removePhoto(photoUrls.get(position));
        }
    }

    private void lookPhoto(String url, View v) {
        // A null or empty URL opens nothing; otherwise the viewer receives a one-element list
        // under image_url_list.
        if (TextUtils.isEmpty(url)) return;
        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        Intent intent = new Intent(context , LookPhotoActivity_.class);
        intent.putExtra("image_url_list", (ArrayList) urlList);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return photoUrls != null ? photoUrls.size() : 0;
    }


    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;
        private ImageView deleteView;

        public BodyViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_photo);
            deleteView = view.findViewById(R.id.iv_photo_delete);
        }

    }

}

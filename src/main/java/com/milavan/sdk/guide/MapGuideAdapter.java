/*
 * Binds each drawable id in the list to a page inflated from cn_item_guide_map. Only the page at
 * the last position shows its button. Clicking it stores true under "map_guide", asks the SDK to
 * open the delivery map with the hosting activity, and then finishes that activity.
 */
package com.milavan.sdk.guide;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;

import java.util.List;

public class MapGuideAdapter extends RecyclerView.Adapter<MapGuideAdapter.SimpleViewHolder> {

    private Activity mContext;
    private List<Integer> mImgResList;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public Button btn;
        public SimpleViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.image);
            btn = (Button) view.findViewById(R.id.btn);
        }
    }

    public MapGuideAdapter(Activity context, List<Integer> imgList) {
        mImgResList = imgList;
        this.mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.cn_item_guide_map, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        int idRes = mImgResList.get(position);
        // Ids of zero or below are skipped, so a recycled view keeps whatever image it showed
        // before.
        if (idRes > 0) {
            holder.img.setImageResource(idRes);
        }
        // With the four guide images, this matches only position 3.
        if(position == mImgResList.size() - 1){
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is written before navigating and finishing, so it is stored even
                    // though the activity closes right after.
                    PreferencesUtils.putBoolean("map_guide",true);
                    CNCourierSDK.instance().navigateToDeliveryMap(mContext);
                    mContext.finish();
                }
            });
        } else {
            // Hidden explicitly because holders are recycled: a view that once showed the last
            // page would otherwise keep its visible button and click handler.
            holder.btn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImgResList.size();
    }

}

/*
 * Adapter for a list of goods. Each row shows a name, place and picking text, an optional bar
 * code, difference, stock-out and mistake markers, a reject button and an image. The list is the
 * caller's own ArrayList and is read directly on each bind. A read-only flag hides the place text,
 * the difference and stock-out markers and the button. Button taps pass the row's item to the
 * listener's onRejectGoods. Images load through the shared Phenix instance, with local drawables
 * used for missing or secret images.
 */
package com.weldaro.rider.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.model.HemaGoodsItem;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;

public class HemaGoodsListAdapter extends BaseAdapter {

    /**
     * Caller-owned list read on every bind, so changes to it appear after the caller notifies the
     * adapter.
     */
    private ArrayList<HemaGoodsItem> goods;
    private final Phenix imageLoader;
    private final BitmapProcessor imageProcessor;
    private HemaOrderManager.HemaOrderListener orderListener;
    private BaseActivity activity;
    /**
     * When true, hides the place text, the difference and stock-out markers and the reject button
     * on every row.
     */
    private boolean readOnly;

    public HemaGoodsListAdapter(BaseActivity activity, boolean readOnly, ArrayList<HemaGoodsItem> goods, HemaOrderManager.HemaOrderListener listener) {
        this.activity = activity;
        this.goods = goods;
        this.orderListener = listener;
        this.readOnly = readOnly;

        imageLoader = Phenix.instance();
        // One processor, created here, applied to every remote image load.
        imageProcessor = new RoundedCornersBitmapProcessor(3, 0);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row of a null list.
        if (goods == null) {
            return 0;
        }
        return goods.size();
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
        ViewHolder holder;
        View root;
        // Holder pattern: inflate and look up the row's views once, then reuse them through the
        // root's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            root = LayoutInflater.from(activity).inflate(R.layout.item_hema_goods, null);

            holder.nameView = (TextView) root.findViewById(R.id.dwd_goods_name);
            holder.placeView = (TextView) root.findViewById(R.id.dwd_goods_place_view);
            holder.pickingView = (TextView) root.findViewById(R.id.dwd_goods_picking_view);
            holder.buttonView = (TextView) root.findViewById(R.id.dwd_goods_button);
            holder.differenceView = root.findViewById(R.id.dwd_goods_difference);
            holder.stockOutView = root.findViewById(R.id.dwd_goods_stockout);
            holder.barCodeView = (TextView) root.findViewById(R.id.dwd_goods_bar_code_view);
            holder.imageView = (ImageView) root.findViewById(R.id.dwd_goods_image);
            holder.mistakeView=root.findViewById(R.id.dwd_mistake);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }


        final HemaGoodsItem item = goods.get(position);

        holder.nameView.setText(item.goodsName);
        holder.placeView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.placeView.setText(activity.getString(R.string.dwd_hema_place_goods, item.placeGoods));
        holder.pickingView.setText(item.pickingGoods);

        // The picking text turns red when either flag equals 1, for example difference 1 with
        // stockOut 0, and grey otherwise.
        boolean mark = (item.difference == 1 || item.stockOut == 1);
        holder.pickingView.setTextColor(Color.parseColor(mark ? "#f81b21" : "#929292"));

        if (TextUtils.isEmpty(item.barcode)) {
            holder.barCodeView.setVisibility(View.GONE);
        } else {
            holder.barCodeView.setVisibility(View.VISIBLE);
            holder.barCodeView.setText(activity.getString(R.string.dwd_hema_bar_code, item.barcode));
        }
        // Markers show only for a flag of exactly 1 and only when the list is not read-only.
        holder.differenceView.setVisibility(item.difference == 1 && !readOnly ? View.VISIBLE : View.GONE);
        holder.stockOutView.setVisibility(item.stockOut == 1 && !readOnly ? View.VISIBLE : View.GONE);

        // The button is hidden when its text is empty or the list is read-only; it stays clickable
        // only when isRejectable is 1.
        holder.buttonView.setVisibility(TextUtils.isEmpty(item.btnText) || readOnly ? View.GONE : View.VISIBLE);
        holder.buttonView.setText(item.btnText);
        holder.buttonView.setEnabled(item.isRejectable == 1);
        // A new listener is attached on every bind and captures this position's item, so a
        // recycled row reports its current item.
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListener != null) {
                    orderListener.onRejectGoods(item);
                }
            }
        });

        // Image choice in order: an empty URL shows the empty-goods drawable, and secret == 1
        // shows the secret drawable even when a URL exists. Otherwise the URL is loaded with
        // rounded corners, and a placeholder is used while it loads or if it fails.
        if (TextUtils.isEmpty(item.imgUrl)) {
            imageLoader.load(SchemeInfo.wrapRes(R.drawable.dwd_empty_good)).into(holder.imageView);
        } else if (item.secret == 1) {
            imageLoader.load(SchemeInfo.wrapRes(R.drawable.dwd_secret_good)).into(holder.imageView);
        } else {
            imageLoader.load(item.imgUrl).bitmapProcessors(imageProcessor)
                    .error(R.drawable.dwd_img_place_holder)
                    .placeholder(R.drawable.dwd_img_place_holder)
                    .into(holder.imageView);
        }
        // The mistake marker is set both ways on every bind, so recycled rows never keep a stale
        // marker.
        if(item.mistake==1){
            holder.mistakeView.setVisibility(View.VISIBLE);
        }else{
            holder.mistakeView.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Caches all nine views that getView binds on each row.
     */
    private static class ViewHolder {
        TextView nameView;
        TextView placeView;
        TextView pickingView;
        TextView barCodeView;
        View differenceView;
        View stockOutView;
        TextView buttonView;
        ImageView imageView;
        View mistakeView;
    }

}

/*
 * Shows a list of WaybillModel entries, one row per waybill number, in one of two modes chosen by
 * dropEnable. In selection mode a row shows a select icon; in drop mode it shows a drop button
 * whose click goes to the registered WaybillListener with that row's model. The list and the mode
 * are saved as one JSON string under the "list_json" key of a Bundle: onSaveData writes it, and
 * onRestoreData reads it back and refreshes the view. The rows come from the inherited list field.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.DwdBaseAdapter;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;

import java.util.LinkedList;

import javax.inject.Inject;

public class WaybillListAdapter extends DwdBaseAdapter<WaybillModel> {
    private WaybillListAdapter.WaybillListener listener;
    /**
     * False means selection mode. getView reads this on every bind, and setDropEnable does not
     * refresh rows that are already drawn, so those rows change only on their next getView.
     */
    private boolean dropEnable = false;

    public void setDropEnable(boolean dropEnable) {
        this.dropEnable = dropEnable;
    }

    @Inject
    public WaybillListAdapter(@ActivityContext Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WaybillListAdapter.ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new WaybillListAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_milavan_waybill, null, false);
            holder.waybillNoTextView = convertView.findViewById(R.id.waybill);
            holder.selectedView = convertView.findViewById(R.id.select_icon);
            holder.dropOrderView = convertView.findViewById(R.id.dwd_drop_order);
            convertView.setTag(holder);
        } else {
            holder = (WaybillListAdapter.ViewHolder) convertView.getTag();
        }

        WaybillModel model = list.get(position);
        holder.waybillNoTextView.setText("面单号：" + model.waybillNo);
        // Exactly one of the two views is visible: true shows the drop button and hides the select
        // icon, false does the reverse.
        holder.selectedView.setVisibility(dropEnable ? View.GONE : View.VISIBLE);
        holder.dropOrderView.setVisibility(dropEnable ? View.VISIBLE : View.GONE);
        // The click handler is set again on every bind, so a recycled row reports the model at its
        // current position. The listener is checked at click time, so one set after binding still
        // receives clicks.
        holder.dropOrderView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDropWaybillClick(model);
            }
        });
        return convertView;
    }

    @Override
    public void onSaveData(Bundle outState) {
        // Nothing is written for a null or empty list, so a later restore finds no key and keeps
        // the adapter's current rows and dropEnable.
        if (outState != null && list != null && list.size() > 0) {
            DataKeeper json = new DataKeeper();
            json.list = list;
            json.dropEnable = this.dropEnable;
            outState.putString("list_json", JsonUtils.toJSONString(json));
            Log.d("DwdBaseAdapter", "onSaveData:list_json-> " + JsonUtils.toJSONString(json));
        }
    }

    @Override
    public void onRestoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("list_json");
            Log.d("DwdBaseAdapter", "onRestoreData:list_json-> " + json);
            // A missing key gives null here, which isEmpty treats like an empty string, and the
            // method returns without changes.
            if (TextUtils.isEmpty(json)) {
                return;
            }

            // dropEnable is restored whenever parsing yields an object, but rows are replaced only
            // if the saved list has entries. For example, a saved list of 3 clears the current
            // rows and adds those 3.
            DataKeeper data = JsonUtils.parseObject(json, DataKeeper.class);
            if (data != null) {
                LinkedList<WaybillModel> linkedList = data.list;
                this.dropEnable = data.dropEnable;
                if (linkedList != null && linkedList.size() > 0) {
                    super.list.clear();
                    super.list.addAll(linkedList);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setWaybillListener(WaybillListAdapter.WaybillListener listener) {
        this.listener = listener;
    }

    public interface WaybillListener {
        void onDropWaybillClick(WaybillModel model);
    }

    public static class DataKeeper implements Parcelable {

        public LinkedList<WaybillModel> list;
        public boolean dropEnable;

        /**
         * Reads back the single byte that writeToParcel writes: any nonzero value gives true.
         */
        protected DataKeeper(Parcel in) {
            dropEnable = in.readByte() != 0;
        }

        public static final Creator<DataKeeper> CREATOR = new Creator<DataKeeper>() {
            @Override
            public DataKeeper createFromParcel(Parcel in) {
                return new DataKeeper(in);
            }

            @Override
            public DataKeeper[] newArray(int size) {
                return new DataKeeper[size];
            }
        };

        public DataKeeper() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the flag is written, as one byte, 1 or 0. The list travels only through the
            // JSON string built in onSaveData.
            dest.writeByte((byte) (dropEnable ? 1 : 0));
        }
    }

    /**
     * Holds the three child views of one row so getView can rebind them without looking them up
     * again.
     */
    static class ViewHolder {
        public TextView waybillNoTextView;
        public View selectedView;
        public View dropOrderView;
    }

}

/*
 * Supplies AMap with a custom info window that shows a marker's title and snippet as flipping
 * vertical text, either above or below the marker according to the direction set by
 * setPopDirection. Each getInfoWindow call inflates a new view, so the direction takes effect only
 * if it is set before the window is shown.
 */
package com.weldaro.rider.activity.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.VerticalTextView;

import java.util.ArrayList;

public class RiderInfoWindow implements AMap.InfoWindowAdapter {

    private Context context;
    /**
     * False by default, so windows use the lower text view until setPopDirection(true) is called.
     */
    private boolean isUp;//向上展示还是向下

    public RiderInfoWindow(Context context){
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.dwd_rider_map_icon, null);
        VerticalTextView upTextView = (VerticalTextView) view.findViewById(R.id.dwd_rolling_text);
        VerticalTextView downTextView = (VerticalTextView) view.findViewById(R.id.dwd_rolling_text_below);

        ArrayList<String> dataList = new ArrayList<>();
        // A null marker or empty fields give a list of zero to two entries, with the title first.
        if (marker != null){
            if (!TextUtils.isEmpty(marker.getTitle())){
                dataList.add(marker.getTitle());
            }
            if (!TextUtils.isEmpty(marker.getSnippet())){
                dataList.add(marker.getSnippet());
            }
        }

        // Only one of the two text views is visible; the other is set to GONE so it takes up no
        // space.
        if (isUp) {
            upTextView.setData(dataList);
            upTextView.startFlipping();
            upTextView.setVisibility(View.VISIBLE);

            downTextView.setVisibility(View.GONE);
        } else {
            downTextView.setData(dataList);
            downTextView.startFlipping();
            downTextView.setVisibility(View.VISIBLE);

            upTextView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setPopDirection(boolean isUp){
        this.isUp = isUp;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}

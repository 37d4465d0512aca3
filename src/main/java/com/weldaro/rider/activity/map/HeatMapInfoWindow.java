/*
 * Builds the whole info window of a heat-map marker from a layout, filling the title and snippet
 * lines from the marker and hiding whichever is empty; the map asks for it each time a window
 * opens.
 */
package com.weldaro.rider.activity.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.weldaro.rider.R;

/**
 * Info window of the heat map's markers: the marker's title and, below it, its snippet (the
 * area's message). An empty snippet hides its line.
 */
public class HeatMapInfoWindow implements AMap.InfoWindowAdapter {

    private Context context;

    public HeatMapInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated on every call, with no parent, so nothing is reused between
        // markers.
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_heat_map_info_window, null);
        TextView titleView = (TextView) view.findViewById(R.id.dwd_heat_map_info_title);
        TextView snippetView = (TextView) view.findViewById(R.id.dwd_heat_map_info_snippet);
        titleView.setText(marker.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so a marker with no title shows only the
        // snippet line.
        titleView.setVisibility(TextUtils.isEmpty(marker.getTitle()) ? View.GONE : View.VISIBLE);
        snippetView.setText(marker.getSnippet());
        snippetView.setVisibility(TextUtils.isEmpty(marker.getSnippet()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}

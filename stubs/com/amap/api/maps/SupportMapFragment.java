// Stand-in for the map SDK's SupportMapFragment (com.amap.api.maps): a support Fragment whose view is a stand-in MapView.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private MapView mapView;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null) {
            mapView = new MapView(inflater.getContext());
            mapView.onCreate(savedInstanceState);
        }
        return mapView;
    }

    public AMap getMap() {
        if (mapView == null) {
            if (getActivity() == null) {
                return null;
            }
            mapView = new MapView(getActivity());
        }
        return mapView.getMap();
    }
}

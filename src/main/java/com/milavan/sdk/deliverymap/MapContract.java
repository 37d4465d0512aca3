package com.milavan.sdk.deliverymap;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

/**
 * The delivery map screen and its presenter: one marker per order group, filters over the
 * markers, and the counts shown in the title.
 */
public interface MapContract {

    interface MapView<T> extends BaseView<MapPresenter> {
        void setOrderCount(int totalOrderCount, int unCompleteOrderCount);

        void onLoadDataFinish(List<T> list);

        void onMarkerClick(int currentMarkerPosition);

        void registerOrderChangeListener(OrderChangeListener orderChangeListener);

        void onGetUrls(List<String> urlList);

        void hideFilterButton();

        void showFilterButton();

        void showLoadingProgressDialog();

        void dismissLoadingProgressDialog();
    }

    interface MapPresenter extends BasePresenter {
        void intMap();

        void initLocation();

        void showCompleteInfoWindow();

        void showMarkerOnly();

        void showOnlyOneMarker();

        void deactivateLocation();

        void changeMarker(int position);

        void filterMarker(@NonNull MarkerFilter filter);

        void cancelFilterMarker(@NonNull MapMarkerDomainFilter filter, boolean isNeedElseShown);

        void insertMarker(DeliveryOrder order);

        void updateNoPhoneCount(int groupIndex, String orderId, String phone);

        void refreshMap();
    }

    /** Told when an order of a group is completed: first the group (marker) index, second its new uncompleted count. */
    interface OrderChangeListener {
        void onOrderComplete(@NonNull Pair<Integer, Integer> updateParams);
    }

    /** Chooses the markers that stay shown. */
    interface MarkerFilter {
        boolean accept(MarkerHolder markerHolder);
    }

    /** Chooses the order groups that get a marker. */
    interface MapMarkerDomainFilter {
        boolean accept(OrderGroup orderGroup);
    }

    /** What a marker shows of its group: name, message count, uncompleted count, index and selection. */
    class MarkerHolder {
        public String groupName;
        public int orderMessageCount;
        public int unCompleteCount;
        public int index;
        public boolean isSelected;

        public MarkerHolder(String groupName, int orderMessageCount, int unCompleteCount) {
            this.groupName = groupName;
            this.orderMessageCount = orderMessageCount;
            this.unCompleteCount = unCompleteCount;
        }
    }
}

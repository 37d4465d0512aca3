/*
 * Runs one network search for a keyword through the SDK's HTTP engine and takes the order list out
 * of the response. It merges that list with the locally filtered orders given at construction and
 * hands the merged list to the adapter callback. start() issues the request, and each call sends a
 * new one. On error the failure is only logged and the adapter is not called, so the screen keeps
 * whatever it showed before.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.DeliverySearchOrderResponse;
import com.milavan.sdk.top.model.TopData;

import java.util.ArrayList;
import java.util.List;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class DeliverySearchOrderPresenter implements BasePresenter {

    /**
     * Log tag for request failures.
     */
    private static final String TAG = DeliverySearchOrderPresenter.class.getSimpleName();

    private Context context;

    private String searchText;

    /**
     * Orders already matched locally; they are merged ahead of network orders within each status
     * group.
     */
    private List<DeliveryOrder> localFilteredOrders;

    /**
     * Set only when the response arrives, so combineLocalAndNetworkOrders must run after it is
     * assigned.
     */
    private List<DeliveryOrder> netWorkFilteredOrders;

    private IUpdateSearchHistoryAdapter adapter;

    public DeliverySearchOrderPresenter(Context context, String searchText, List<DeliveryOrder> localFilteredOrders, IUpdateSearchHistoryAdapter adapter) {
        this.context = context;
        this.searchText = searchText;
        this.localFilteredOrders = localFilteredOrders;
        this.adapter = adapter;
    }

    @Override
    public void start() {
        loadData();
    }

    private void loadData() {
        j.a().d(CourierSDK.instance().getHttpEngine().createAction(new DeliverySearchOrderParam(searchText)))
                .g(new a<TopData<DeliverySearchOrderResponse>, List<DeliveryOrder>>() {
                    @Override
                    public List<DeliveryOrder> call(TopData<DeliverySearchOrderResponse> topData) {
                        // Gives null when the response has no data, which the merge treats the
                        // same as an empty network list.
                        return topData.modelData.data != null ? topData.modelData.data.deliveryOrders : null;
                    }
                }).e(new g<List<DeliveryOrder>>() {
            @Override
            public void end(List<DeliveryOrder> networkOrders) {
                netWorkFilteredOrders = networkOrders;
                ResultList<DeliveryOrder> combinedOrders = combineLocalAndNetworkOrders();
                adapter.updateSearchHistoryOrders(combinedOrders);
            }
        }).a(new d() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e);
            }
        }).h();
    }

    // Orders with status 0 are listed before all others.
    private ResultList<DeliveryOrder> combineLocalAndNetworkOrders() {
        // Each group keeps its input order with local orders before network ones; e.g. local [A
        // status 0, B status 2] and network [C status 1, D status 0] gives A, D, B, C.
        ResultList<DeliveryOrder> results = new ResultList<>();
        List<DeliveryOrder> zeroStatusOrders = new ArrayList<>();
        List<DeliveryOrder> validOrders = new ArrayList<>();
        if (localFilteredOrders != null && localFilteredOrders.size() > 0) {
            for (DeliveryOrder localOrder : localFilteredOrders) {
                if (localOrder.getStatus() == 0) {
                    zeroStatusOrders.add(localOrder);
                } else {
                    validOrders.add(localOrder);
                }
            }
        }
        if (netWorkFilteredOrders != null && netWorkFilteredOrders.size() > 0) {
            for (DeliveryOrder networkOrder : netWorkFilteredOrders) {
                if (networkOrder.getStatus() == 0) {
                    zeroStatusOrders.add(networkOrder);
                } else {
                    validOrders.add(networkOrder);
                }
            }
        }
        List<DeliveryOrder> resultList = new ArrayList<>(zeroStatusOrders.size() + validOrders.size());
        resultList.addAll(zeroStatusOrders);
        resultList.addAll(validOrders);
        // An empty merge sets null list data rather than an empty array.
        if (resultList.size() > 0) {
            DeliveryOrder[] orders = new DeliveryOrder[resultList.size()];
            resultList.toArray(orders);
            results.setListData(orders);
        } else {
            results.setListData(null);
        }
        // The result is always flagged as ended, since the whole list is built in one pass.
        results.setIsEnd(true);
        return results;
    }
}

/*
 * Shows one delivery locker's details in a RecyclerView backed by a MultiTypeAdapter. The locker
 * is read from the static DeliveryLockerActivity.extraLocker rather than from the intent, and
 * onDestroy clears that field when the screen finishes. When a locker is present,
 * setupRecyclerView registers a provider for each item type and fills the list with a header, a
 * category row and a size breakdown.
 */
package com.milavan.sdk.locker.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverycabinet.DeliveryLockerActivity;
import com.milavan.sdk.module.DeliveryLocker;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LockerDetailActivity extends LightToolbarActivity {

    private Items items;

    private DeliveryLocker locker;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_locker_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setupRecyclerView, which hands this same list to the adapter.
        items = new Items();

        locker = DeliveryLockerActivity.extraLocker;
        // With no locker, the list gets no adapter and stays empty.
        if (locker != null) {
            setupRecyclerView();
        }
    }

    private void parseIntent(Intent intent) {
        locker = (DeliveryLocker) intent.getSerializableExtra("extra_delivery_locker");
    }

    private void setupRecyclerView() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(HeaderCard.class, new HeaderCardViewProvider());
        adapter.register(Category.class, new CategoryViewProvider());
        adapter.register(Remainder.class, new RemainderViewProvider());
        adapter.register(LockerOrder.class, new LockerOrderViewProvider());
        // Providers for LockerOrder and OrderEmpty are registered, but only the three item types
        // below are added here.
        adapter.register(OrderEmpty.class, new OrderEmptyViewProvider());
        items.add(new HeaderCard(locker.getLockerName(), locker.getAddress(), locker.getPhone()));
        // category
        items.add(new Category(R.drawable.cn_ic_locker_remainder, getString(R.string.cn_remainder_locker), locker.getFreeTotal(), locker.getTotal()));
        // Counts and totals are passed as pairs, in large, middle, small order.
        items.add(new Remainder(locker.getLargeCount(), locker.getLargeTotal(), locker.getMiddleCount(), locker.getMiddleTotal(), locker.getSmallCount(), locker.getSmallTotal()));
        
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_cabinetdetails";
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared when the page is left, so the next page does not pick up this
        // locker; a page recreated after a configuration change still finds it.
        if (isFinishing()) {
            DeliveryLockerActivity.extraLocker = null;
        }
    }
}

/*
 * Checks that one LockerOrder, bound through a MultiTypeAdapter with LockerOrderViewProvider
 * registered, puts its own address into the row's address view.
 */
package com.milavan.sdk.locker.detail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A parcel row of the locker detail shows the parcel's own address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockerOrderRowTest {

    @Test
    public void rowShowsTheParcelsAddress() {
        LockerOrder order = new LockerOrder();
        order.guestName = "Li";
        order.guestPhone = "95000";
        order.address = "North Gate 3";
        Items items = new Items();
        items.add(order);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // The adapter picks a row's view type by the item's class, so LockerOrder has to be
        // registered before getItemViewType(0) is asked for position 0.
        adapter.register(LockerOrder.class, new LockerOrderViewProvider());

        // A bare FrameLayout is the parent the row is created for, and position 0's view type
        // selects LockerOrderViewProvider.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // Guest name and phone are filled in too, but only the address text is compared.
        assertEquals("North Gate 3", ((TextView) row.itemView.findViewById(R.id.address)).getText().toString());
    }
}

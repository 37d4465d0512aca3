package com.milavan.component.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IDataDiffListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The offline store keeps the orders of the rider's scene in the group's file, and a later start
 * that registers the scene again can use them at once, new-order marks included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineStoreKeepsSceneOrdersTest {

    /** A scene group kept in its own file through OrderCache, as the app's order groups are. */
    static class FileGroup extends OrderGroup {
        FileGroup(String id) {
            this.id = id;
        }

        @Override
        protected ICheckStrategy customCheckLoader() {
            return null;
        }

        @Override
        protected IGroupLoadStrategy customDiffLoader() {
            return null;
        }

        @Override
        protected void save() {
            OrderCache.saveOrders(RuntimeEnvironment.getApplication(), "offline_orders_1_" + getId(), this);
        }

        @Override
        protected void restore() {
            OrderCache.loadOrders(RuntimeEnvironment.getApplication(), "offline_orders_1_" + getId(), this, Taking.class);
            if (subItems().size() > 0 && getLastLoadTime() > 0) {
                setStatus(100);
            }
        }
    }

    private static Taking order(String id) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        return t;
    }

    @Test
    public void sceneOrdersAreKeptAndServedAfterRestart() {
        OfflineManager manager = OfflineManager.getInstance();
        manager.setOpen(true);

        FileGroup group = new FileGroup("r1_1.all");
        manager.addScence(1, group);
        assertFalse(manager.canUse(1));

        final int[] diffs = {0};
        manager.registerDataListener(1, new IDataDiffListener() {
            @Override
            public void doDiff(List<Diff> list) {
                diffs[0] += list.size();
            }
        });
        group.setLastLoadTime(1000L);
        manager.updateItem(1, null, order("A"));
        manager.updateItem(1, null, order("B"));
        assertEquals(2, diffs[0]);

        // The next start registers a fresh group under the same file.
        manager.addScence(1, new FileGroup("r1_1.all"));

        assertTrue(manager.canUse(1));
        assertEquals(2, manager.getCount(1));
        assertEquals("A", manager.getOrderById(1, "A").getId());

        manager.setOrderNew(1, "A", false);
        assertEquals(Collections.singletonList("B"), manager.getUnReadIds(1));
    }
}

package com.alipay.mobile.aompfavorite.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.aompfavorite.base.cache.local.LocalCacheManager;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** A signed-in user's favourite mini apps: adding one stores it, the list returns it, removing it drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteAddListRemoveTest {

    @After
    public void signOut() {
        H5Utils.signIn(null);
    }

    @Test
    public void favouriteIsStoredListedAndRemoved() {
        H5Utils.signIn("2088000000000001");
        FavoriteCacheManager cache = FavoriteCacheManager.getInstance();
        FavoriteModel app = new FavoriteModel();
        app.appId = "2021000000000001";
        app.appName = "Parcel lockers";

        assertTrue(cache.addFavorites(Collections.singletonList(app), "a5.1"));
        List<FavoriteModel> all = cache.getAllFavorites("a5.1");
        assertEquals(1, all.size());
        assertEquals("Parcel lockers", all.get(0).appName);

        assertTrue(cache.removeFavorites(Collections.singletonList(app.appId), "a5.1"));
        assertTrue(cache.getAllFavorites("a5.1").isEmpty());
    }

    @Test
    public void readListIsNotClearedByALaterWrite() {
        H5Utils.signIn("2088000000000002");
        FavoriteModel app = new FavoriteModel();
        app.appId = "2021000000000001";
        LocalCacheManager manager = LocalCacheManager.getInstance();
        assertTrue(manager.writeFavorites(H5Utils.getUserId(), Collections.singletonList(app), "a5.1"));

        List<FavoriteModel> read = manager.readFavorites(H5Utils.getUserId(), "a5.1");
        assertTrue(manager.writeFavorites(H5Utils.getUserId(), Collections.<FavoriteModel>emptyList(), "a5.1"));
        assertEquals(1, read.size());
    }
}

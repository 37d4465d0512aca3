/*
 * Writes mini-app info rows through the MiniAppInfoDBHelper singleton with the ADD, UPDATE and
 * DELETE actions and reads them back with query after each step. The two info helpers build models
 * from an app id and an optional name.
 */
package com.alipay.mobile.aompfavorite.base.cache.local.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The favourites' mini-app info cache keeps its rows in a real SQLite table (aomp_favorite.db) through ORMLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppInfoDBHelperTest {

    private static MiniAppInfoModel info(String appId, String name) {
        MiniAppInfoModel m = new MiniAppInfoModel();
        m.appId = appId;
        m.appName = name;
        return m;
    }

    @Test
    public void miniAppInfoIsStoredUpdatedAndDeletedInSqlite() {
        MiniAppInfoDBHelper db = MiniAppInfoDBHelper.getInstance();
        // Adds "2002" without a name and "1001" with one, in one batch.
        assertTrue(db.write(MiniAppInfoDBHelper.WriteAction.ADD, Arrays.asList(info("2002"), info("1001", "Maps"))));
        // UPDATE matches the row by its app id, "2002", and sets its name.
        assertTrue(db.write(MiniAppInfoDBHelper.WriteAction.UPDATE, Arrays.asList(info("2002", "Parcel"))));

        List<MiniAppInfoModel> rows = db.query();
        assertEquals(2, rows.size());
        // query returns "1001" ahead of "2002" although "1001" was written second; the index-based
        // asserts depend on that order.
        assertEquals("1001", rows.get(0).appId);
        assertEquals("Parcel", rows.get(1).appName);

        // Deletes using the model exactly as query returned it.
        assertTrue(db.write(MiniAppInfoDBHelper.WriteAction.DELETE, Arrays.asList(rows.get(0))));
        rows = db.query();
        assertEquals(1, rows.size());
        assertEquals("2002", rows.get(0).appId);
    }

    private static MiniAppInfoModel info(String appId) {
        // Builds a model whose name is null.
        return info(appId, null);
    }
}

/*
 * Feeds three CDSS frames into the ACCS client as if the server pushed them, then reads the SQLite
 * table they produce. The first frame gives the topic's sequence and table layout. The next two
 * carry rows keyed by uuid, each with a method, and the query checks the state left after all
 * three. The ACCS client, service registration, keep-alive channel, CDSS context and business open
 * helper are all set up before the first push.
 */
package com.milavan.wireless.cdss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.core.channel.AbstractChannel;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.service.AccsCDSSService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;

/**
 * The server's sequence frame describes a topic's table; the rows of its data frame pushed over
 * ACCS are then written to that SQLite table (added, replaced, deleted by method).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdssPushedRowReachesSqliteTableTest {

    /**
     * The topic name links the data frames to the table that the sequence frame describes.
     */
    private static final String TOPIC = "rider_station_config";

    @Test
    public void pushedRowsAreAppliedToTheTopicTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACCSClient.init(app, new AccsClientConfig.Builder().setAppKey("60030421").setTag("60030421").build());
        // Maps the CDSS service id to AccsCDSSService, so data delivered for that id is handed to
        // the service.
        ACCSManager.registerSerivce(app, AbstractChannel.getServiceId(), AccsCDSSService.class.getName());
        DoradoBuilder.getInstance().setKeepAliveChannel(new AccsChannel("60030421"));
        CDSSContext.init(app, "cpsdk_android_60030421_v1");
        SqliteDatabase.getInstance().setBusinessOpenHelper(new SyncDataSQLiteOpenHelper(app));

        // Declares two columns: name, filled from the row data's "stationName" key, and capacity,
        // an INTEGER that defaults to 0.
        String dbInfo = "[{\"tbl_name\":\"station\",\"is_main_table\":true,\"col_list\":["
                + "{\"col_name\":\"name\",\"col_map_rule\":\"stationName\",\"col_type\":\"TEXT\"},"
                + "{\"col_name\":\"capacity\",\"col_type\":\"INTEGER\",\"default_value\":\"0\"}]}]";
        // In this response_type 1 frame, db_info travels as a JSON string, which JSONObject.quote
        // builds from the array above.
        push("{\"protocol\":\"cdss\",\"version\":\"2.0\",\"content\":{\"response_type\":1,\"response_content\":{"
                + "\"data\":[{\"topic\":\"" + TOPIC + "\",\"sequence\":\"3\",\"version\":\"1.0\",\"store_type\":1,"
                + "\"db_info\":" + org.json.JSONObject.quote(dbInfo) + "}]}}}");
        // The later method-2 row for s1 replaces its first version; s2 is added without a
        // capacity.
        push("{\"protocol\":\"cdss\",\"version\":\"2.0\",\"content\":{\"response_type\":2,\"response_content\":{"
                + "\"data\":[{\"topic\":\"" + TOPIC + "\",\"sequence\":\"3\",\"childList\":["
                + row("s1", "{\\\"stationName\\\":\\\"North\\\",\\\"capacity\\\":12}", 1) + ","
                + row("s2", "{\\\"stationName\\\":\\\"South\\\"}", 1) + ","
                + row("s1", "{\\\"stationName\\\":\\\"North gate\\\",\\\"capacity\\\":14}", 2) + "]}]}}}");
        // An empty data field with method 3 deletes s2, which leaves only s1.
        push("{\"protocol\":\"cdss\",\"version\":\"2.0\",\"content\":{\"response_type\":2,\"response_content\":{"
                + "\"data\":[{\"topic\":\"" + TOPIC + "\",\"sequence\":\"3\",\"childList\":[" + row("s2", "", 3) + "]}]}}}");

        SQLiteDatabase db = SqliteDatabase.getInstance().getBusinessOpenHelper().getReadableDatabase();
        // uuid is read even though col_list does not declare it, so the table is expected to have
        // that column as well.
        Cursor cursor = db.rawQuery("SELECT uuid, name, capacity FROM station ORDER BY uuid", null);
        try {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("s1", cursor.getString(0));
            assertEquals("North gate", cursor.getString(1));
            // "North gate" and 14 come from the replacing row, not from the first add.
            assertEquals(14, cursor.getInt(2));
        } finally {
            cursor.close();
        }
    }

    /**
     * Puts data between quotes unchanged, so callers pass JSON that is already escaped; row("s2",
     * "", 3) gives {"uuid":"s2","data":"","sequence":"3","method":3}.
     */
    private static String row(String uuid, String data, int method) {
        return "{\"uuid\":\"" + uuid + "\",\"data\":\"" + data + "\",\"sequence\":\"3\",\"method\":" + method + "}";
    }

    private static void push(String frame) throws Exception {
        // deliverData's result is asserted, so a frame the client refuses fails the test at the
        // push rather than at the query.
        assertTrue(ACCSClient.getAccsClient().deliverData("dorado", "u1", "d1", frame.getBytes(Charset.forName("UTF-8"))));
    }
}

package com.milavan.sdk.sendrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.top.HttpEngine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SMS send records (cp://sendrecord) list the courier's records, a section title over each time group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendRecordListsRecordsTest {

    /**
     * Builds one record's JSON with createTime 0 and totalNum 3. For example, record(1, "Arrival",
     * "Today", 1) gives failedNum 1.
     */
    private static String record(long id, String name, String timeDesc, int failed) {
        return "{\"id\":" + id + ",\"templateName\":\"" + name + "\",\"context\":\"Parcel $YT1$ is here\",\"createTime\":0,"
                + "\"timeDesc\":\"" + timeDesc + "\",\"totalNum\":3,\"failedNum\":" + failed + "}";
    }

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"send_record_list\":{\"yima_send_record_dto\":["
            + record(1, "Arrival", "Today", 1) + "," + record(2, "Pickup", "Today", 0) + "," + record(3, "Reminder", "Yesterday", 0) + "]}}");

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from sending API calls to this test's gateway.
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    @Test
    public void recordsAreListedUnderTheirTimeSections() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://sendrecord")).setPackage(app.getPackageName());
        assertEquals(SendRecordActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        SendRecordActivity screen = Robolectric.buildActivity(SendRecordActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Polls up to 2000 rounds of 10 ms, about 20 seconds. Each round idles the main looper and
        // forces a 1080x1920 layout so the list attaches its rows, and the loop stops as soon as
        // three rows exist.
        for (int i = 0; i < 2000 && list.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // gateway.forms holds the request bodies sent, and they are printed if the method is
        // missing from the first one.
        assertTrue(gateway.forms.toString(), gateway.forms.get(0).contains("method=milavan.yima.sms.getsendrecord"));
        assertEquals(3, list.getChildCount());
        // A null section means the row must hide its section title. Pickup shares "Today" with
        // Arrival above it, so only Arrival shows that title.
        String[][] rows = {{"Arrival", "Today"}, {"Pickup", null}, {"Reminder", "Yesterday"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.template_type_tv)).getText().toString());
            TextView section = row.findViewById(R.id.section_tv);
            assertEquals(rows[i][1] != null, section.getVisibility() == View.VISIBLE);
            if (rows[i][1] != null) {
                assertEquals(rows[i][1], section.getText().toString());
            }
        }
        // "1" is the failedNum of record 1, the first row.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.send_msg_error_count_tv)).getText().toString());
    }
}

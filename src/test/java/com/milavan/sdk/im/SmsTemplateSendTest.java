/*
 * Exercises the template board of a chat whose account convert reports type sms. openTemplates
 * seeds the sync database's template table directly, starts the IM engine, opens the chat and
 * waits until the board lists its rows. The tests then tap a template and read the send request
 * the gateway recorded. A template marked with placeholders goes through a confirm dialog and a
 * server-side assemble call before it is sent, and the assembled text is what goes out.
 */
package com.milavan.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * In an SMS chat the template board opens with the courier's synced templates, and a tapped
 * template goes to the receiver as a template message; one with placeholders is filled on the server
 * once the courier confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsTemplateSendTest {

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> {
        if (method.endsWith("im.account.convert")) {
            return "{\"result\":{\"data\":{\"session_id\":5,\"receiver_id\":\"9\",\"receiverNick\":\"Ann\",\"type\":\"sms\",\"mobile\":\"13800001111\"}}}";
        }
        if (method.endsWith("im.template.assemble")) {
            return "{\"result\":{\"data\":{\"list\":[\"{\\\"content\\\":\\\"Parcel 77 is at the gate\\\"}\"]}}}";
        }
        if (method.endsWith("im.send")) {
            return "{\"result\":{\"data\":{\"msg_id\":8,\"client_unique_key\":\"k8\",\"session_id\":5}}}";
        }
        return "{\"result\":{\"data\":{}}}";
    });

    /**
     * Returns the first form with the method, or null, so it reports only the first call of each
     * method.
     */
    private String form(String method) {
        for (String form : gateway.forms) {
            if (form.contains("method=" + method)) {
                return form;
            }
        }
        return null;
    }

    /**
     * Polls up to 1200 rounds of a 10 ms sleep plus a main looper idle. It does not fail on
     * timeout; the asserts that follow do.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView openTemplates() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The sync context and its business open helper are set before the database is opened,
        // since getBusinessOpenHelper below reads that helper.
        CDSSContext.setAppContext(app);
        SqliteDatabase.getInstance().setBusinessOpenHelper(new SyncDataSQLiteOpenHelper(app));
        // the rows the data sync keeps for the courier's templates
        SQLiteDatabase db = SqliteDatabase.getInstance().getBusinessOpenHelper().getWritableDatabase();
        // CREATE IF NOT EXISTS keeps a repeated setup harmless; every column is text, sort
        // included.
        db.execSQL("CREATE TABLE IF NOT EXISTS delivery_msg_template (uuid TEXT PRIMARY KEY, template_id TEXT, title TEXT, content TEXT, has_placeholder TEXT, sort TEXT)");
        db.execSQL("INSERT INTO delivery_msg_template VALUES ('u1', '31', 'Arrived', 'Your parcel is at the gate', '0', '1')");
        db.execSQL("INSERT INTO delivery_msg_template VALUES ('u2', '32', 'Call me', 'Please call back', '0', '2')");
        // Only Waybill has has_placeholder set to '1'; the three sort values are 1, 2 and 0.
        db.execSQL("INSERT INTO delivery_msg_template VALUES ('u3', '33', 'Waybill', 'Parcel {mailNo} is at the gate', '1', '0')");
        // The engine starts only after the rows exist.
        IMIniter.initIMEngine(app, SDKEnv.DAILY, "1");

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?mobile=ENC1&receiverId=9&openSource=delivery"));
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Five items means the header, three templates and the footer. Waiting on the adapter
        // count avoids reading a half-filled board.
        idleUntil(() -> chat.findViewById(com.milavan.sdk.user.R.id.template_list) != null
                && ((RecyclerView) chat.findViewById(com.milavan.sdk.user.R.id.template_list)).getAdapter().getItemCount() == 5);
        RecyclerView templates = chat.findViewById(com.milavan.sdk.user.R.id.template_list);
        assertNotNull(templates);
        // The board is never drawn, so it is measured and laid out by hand before its children are
        // read.
        templates.measure(0, 0);
        templates.layout(0, 0, 1080, 1920);
        return templates;
    }

    @Test
    public void tappedTemplateIsSentToTheReceiver() throws Exception {
        RecyclerView templates = openTemplates();
        // header, then the highest sort first, then the footer
        assertEquals("Call me", ((TextView) templates.getChildAt(1)).getText().toString());

        templates.getChildAt(1).performClick();
        idleUntil(() -> form("milavan.guoguo.im.send") != null);

        String sent = form("milavan.guoguo.im.send");
        // The template's content goes out as a cp_template message, with receiver_mobile taken
        // from convert. send_strategy is 2 here, against 1 in the im-type chat.
        assertTrue(sent, sent.contains("type=cp_template") && sent.contains("Please call back") && sent.contains("send_strategy=2")
                && sent.contains("receiver_mobile=13800001111"));
    }

    @Test
    public void templateWithPlaceholdersIsFilledOnTheServerOnceConfirmed() throws Exception {
        RecyclerView templates = openTemplates();
        // Waybill has the lowest sort, 0, so it is the last template, just before the footer.
        assertEquals("Waybill", ((TextView) templates.getChildAt(3)).getText().toString());

        templates.getChildAt(3).performClick();
        // no waybill number in this chat: the courier confirms first
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is assembled before the confirm button is pressed.
        assertNull(form("milavan.guoguo.im.template.assemble"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> form("milavan.guoguo.im.send") != null);

        // Assemble is called for template 33, Waybill's template_id.
        assertTrue(form("milavan.guoguo.im.template.assemble").contains("template_id=33"));
        String sent = form("milavan.guoguo.im.send");
        // The sent text is the assembled Parcel 77 text from the assemble reply, not the stored
        // text with {mailNo}.
        assertTrue(sent, sent.contains("type=cp_template") && sent.contains("Parcel 77 is at the gate"));
    }
}

package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Wallet screens on the rider server's answers: the deposit shows its amount, the trade list shows its
 * rows and filters by type, and a bank type picked from the list enables Next, which looks up the card.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.contains("get-deposit-info")) {
            return "{\"status\":\"1\",\"data\":{\"deposit\":12.5}}";
        }
        if (path.contains("get-balance-log")) {
            return "{\"status\":\"1\",\"data\":{\"currentPage\":1,\"pageCount\":1,\"list\":"
                    + "[{\"tradeType\":1,\"tradeMoney\":\"+5.0\",\"tradeName\":\"Delivery fee\",\"tradeDate\":\"05-01\"}]}}";
        }
        return "{\"status\":\"1\",\"data\":{}}";
    });

    @Test
    public void depositShowsTheServersAmount() throws Exception {
        DepositActivity_ screen = Robolectric.buildActivity(DepositActivity_.class).setup().get();
        TextView value = screen.findViewById(R.id.dwd_deposit_value);
        waitFor(() -> "12.5".equals(value.getText().toString()));
        assertTrue(screen.findViewById(R.id.dwd_surrender_deposit).isEnabled());
        assertTrue(asked("get-deposit-info.json?cityId=21&riderId=77"));
    }

    @Test
    public void tradeListShowsItsRowsAndFiltersByType() throws Exception {
        TradeListActivity_ screen = Robolectric.buildActivity(TradeListActivity_.class).setup().get();
        ListView list = screen.findViewById(R.id.dwd_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.dwd_trade_address);
        assertEquals("Delivery fee", name.getText().toString());

        screen.findViewById(R.id.dwd_trade_list_types).performClick();
        screen.findViewById(R.id.dwd_trade_list_delivery_fee).performClick();
        waitFor(() -> asked("filterType=10"));
        assertEquals(screen.getString(R.string.dwd_trade_list_delivery_fee),
                ((TextView) screen.findViewById(R.id.dwd_top_type_text)).getText().toString());
    }

    @Test
    public void pickedBankTypeEnablesNextWhichLooksUpTheCard() throws Exception {
        ActivityController<AddBankActivity_> controller = Robolectric.buildActivity(AddBankActivity_.class).setup();
        AddBankActivity_ screen = controller.get();
        ((EditText) screen.findViewById(R.id.bank_number_view)).setText("6222021234567890");
        assertFalse(screen.findViewById(R.id.next_view).isEnabled());

        screen.findViewById(R.id.bank_name_view).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectBankTypeActivity_ types = Robolectric.buildActivity(SelectBankTypeActivity_.class, pick).setup().get();
        types.findViewById(R.id.ok_view).performClick();
        Intent picked = shadowOf(types).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());

        controller.pause();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        controller.resume();
        assertEquals(picked.getStringExtra("BANK_TYPE_ITEM"), ((TextView) screen.findViewById(R.id.bank_name_view)).getText().toString());
        assertTrue(screen.findViewById(R.id.next_view).isEnabled());
        screen.findViewById(R.id.next_view).performClick();
        waitFor(() -> asked("cardNumber=6222021234567890"));
    }

    private boolean asked(String part) {
        for (String request : server.requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

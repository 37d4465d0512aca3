/*
 * Opens the person center, the wallet statement and the withdrawal screen under Robolectric
 * against a gateway that answers three method names with fixed JSON. Each list test repeatedly
 * idles, lays out and walks the RecyclerView with awaitText and collect until an expected text
 * appears, then checks the texts it gathered. The statement test also clicks the withdraw control
 * inside a row and checks that the started intent carries the total deposit. The withdrawal test
 * builds that screen directly and checks the amount input and the disabled button.
 */
package com.milavan.sdk.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.activity.PersonCenterActivity;
import com.milavan.sdk.user.profile.statement.StatementActivity;
import com.milavan.sdk.user.profile.statement.TakeMoneyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The person center and the wallet statement open and show what the courier API answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonCenterAndStatementTest {

    /**
     * Unknown methods fall through to an empty data object. The mywallet answer, unlike the
     * others, puts its fields at the top level with no result wrapper.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> {
        switch (method) {
            case "milavan.yima.user.servicescoreprofile":
                return "{\"result\":{\"data\":{\"wallet_balance\":\"12.50\",\"user_status_code\":0,\"user_status_desc\":\"正常\",\"service_score\":96}}}";
            case "milavan.yima.sdk.delivery.area.config.query":
                return "{\"result\":{\"data\":{\"show_dialog\":false,\"show_negative_button\":true}}}";
            case "milavan.nbbalance.top.mywallet":
                return "{\"total_deposit\":\"88.00\",\"could_withdraw\":true,\"daily_withdraw_limit\":\"500\",\"list_result\":{\"has_next\":false,"
                        + "\"statement_list\":[{\"type\":\"settlement\",\"title\":\"揽收奖励\",\"amount\":\"+3.00\",\"gmt_create\":\"2026-12-14 10:00\"},"
                        + "{\"type\":\"withdraw\",\"title\":\"提现\",\"amount\":\"-50.00\",\"gmt_create\":\"2026-12-13 09:00\"}]}}";
            default:
                return "{\"result\":{\"data\":{}}}";
        }
    });

    @Before
    public void setUp() {
        // Runs after the rule has started, and copies HttpEngine's base URL property into CNApis's
        // API URL property so that calls built from either one reach the same gateway.
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        CourierSDK.instance().setAccountService(null);
    }

    @After
    public void tearDown() {
        // Removing the property keeps the gateway address from leaking into later test classes.
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    /** Lays the list out until a row holds the text, and answers the texts it found. */
    private static List<String> awaitText(RecyclerView list, String wanted) throws InterruptedException {
        // The texts are rebuilt on every round, so the list returned reflects only the last layout
        // pass. If the wanted text never appears within 2000 rounds, that partial list is returned
        // for the caller's assert message.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 2000 && !texts.contains(wanted); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Without an exact measure and layout, at 1080 by 1920 here, the RecyclerView creates
            // no child rows and collect would find nothing.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            texts.clear();
            collect(list, texts);
        }
        return texts;
    }

    /**
     * Walks the tree depth first. Any TextView, Button and EditText included, adds its text and
     * ends that branch; any other view that is not a ViewGroup is skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void personCenterShowsTheWalletBalanceFromTheApi() throws Exception {
        PersonCenterActivity screen = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(android.R.id.list);

        // The 12.50 wallet_balance is shown with a 元 suffix, while service_score 96 is shown as a
        // bare number.
        List<String> texts = awaitText(list, "12.50元");
        assertTrue(texts.toString(), texts.contains("12.50元"));
        assertTrue(texts.toString(), texts.contains("96"));
    }

    @Test
    public void statementListsTheWalletAndOpensTheWithdrawal() throws Exception {
        StatementActivity screen = Robolectric.buildActivity(StatementActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        List<String> texts = awaitText(list, "-50.00");
        // 88.00 is the total_deposit header, and "揽收奖励" and "-50.00" come from the two statement
        // rows.
        assertTrue(texts.toString(), texts.contains("88.00") && texts.contains("揽收奖励") && texts.contains("-50.00"));

        // The withdraw control is looked up inside the list, because it is laid out as part of a
        // row.
        list.findViewById(R.id.statement_withdraw).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TakeMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88.00", next.getStringExtra(TakeMoneyActivity.TOTAL_DEPOSIT));
    }

    @Test
    public void withdrawalWithoutAlipayStaysOffAndTheIntegerPartStaysEditable() {
        // The total deposit arrives through the same extra key that the statement screen sets.
        TakeMoneyActivity screen = Robolectric.buildActivity(TakeMoneyActivity.class,
                new Intent().putExtra(TakeMoneyActivity.TOTAL_DEPOSIT, "88.00")).setup().get();
        EditText amount = screen.findViewById(R.id.cn_take_money_num);

        amount.setText("1.23");
        // Inserting "5" in front of "1.23" tests an edit to the integer part while two decimals
        // are already present; the expected result is "51.23".
        amount.getText().insert(0, "5");

        assertEquals("51.23", amount.getText().toString());
        // The amount 51.23 is below the 88.00 deposit, yet the take-money button stays disabled in
        // this setup.
        assertFalse(screen.findViewById(R.id.cn_take_money_btn).isEnabled());
    }
}

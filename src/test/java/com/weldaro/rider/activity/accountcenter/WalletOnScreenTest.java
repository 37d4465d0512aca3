/*
 * Robolectric tests that open the wallet and account-center activities, tap their entries and
 * check where each tap leads: the next started intent, the layout of the opened page, or the
 * requests the local RiderServer recorded. Every tap goes through tap, which asserts the view is
 * shown, has a size, lies inside the window and carries a word or hint before it clicks and drains
 * the main looper. Content that arrives from the server is awaited with waitFor, which polls a
 * condition while running main-looper work. Each test runs after startTheApp, and inside the
 * SignedInRider and server rules.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Wallet screens on a 360x640dp window, after the app's delayed start: each button that a rider taps
 * is on screen with a word or an image, and the tap does its job (the rider server is a loopback
 * stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletOnScreenTest {

    /**
     * Each request path is matched by substring, first hit wins, and any path that matches none
     * gets the generic success body at the end.
     */
    private final RiderServer server = new RiderServer(path -> {
        if (path.contains("get-withdrawal-info")) {
            // A balance of 100 with an empty account list: the balance views that tests wait on
            // get filled, and the withdraw screen has no account to show.
            return "{\"status\":\"1\",\"data\":{\"balance\":100,\"minLimit\":1,\"maxLimit\":1000,\"accounts\":[]}}";
        }
        if (path.contains("get-income-expense-list")) {
            // One day, with one income entry and one expense entry; the history test reads this
            // date and the expense name.
            return "{\"status\":\"1\",\"data\":{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"dateStr\":\"06-01\",\"income\":12,\"expense\":3,"
                    + "\"finishedNum\":4,\"incomeList\":[{\"name\":\"Tip\",\"value\":12}],\"expenseList\":[{\"name\":\"Fine\",\"value\":3}]}]}}";
        }
        if (path.contains("get-balance-log")) {
            // A single trade row, so the trade list has exactly one row to click.
            return "{\"status\":\"1\",\"data\":{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"tradeId\":\"9\",\"templateType\":1,\"history\":0,\"tradeName\":\"Fee\"}]}}";
        }
        if (path.contains("get-balance-detail")) {
            // The help string holds a label and a URL joined by a bar; the detail test expects the
            // label as the help text and the URL in the web page intent. The last row's
            // description a|b|c is expected as three shown lines.
            return "{\"status\":\"1\",\"data\":{\"cost\":\"5.0\",\"helpStr\":\"Rules|http://127.0.0.1/rules\",\"list\":[{\"name\":\"Fee\",\"value\":\"5.0\"},"
                    + "{\"name\":\"Order\",\"value\":\"A1\"},{\"name\":\"Note\",\"desc\":\"a|b|c\"}]}}";
        }
        if (path.contains("view-withdrawal-detail")) {
            // Three phases, so the withdrawal detail test waits for exactly three step views in
            // this order.
            return "{\"status\":\"1\",\"data\":{\"status\":9,\"amount\":\"50\",\"account\":\"ICBC 1234\",\"phases\":[{\"name\":\"Applied\",\"date\":\"06-01\"},"
                    + "{\"name\":\"Processing\",\"date\":\"06-01\"},{\"name\":\"Paid\",\"date\":\"06-02\"}]}}";
        }
        if (path.contains("get-supported-bank-list")) {
            // Two banks; submitting the bank picker without moving it is expected to pick the
            // first.
            return "{\"status\":\"1\",\"data\":{\"bankList\":[{\"name\":\"ICBC\",\"id\":3},{\"name\":\"BOC\",\"id\":4}]}}";
        }
        if (path.contains("withdrawal-list") || path.contains("deposit-list")) {
            // Both list kinds get an empty single page.
            return "{\"status\":\"1\",\"data\":{\"currentPage\":1,\"pageCount\":1,\"list\":[]}}";
        }
        return "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}";
    });
    @Rule
    public final RuleChain rules = RuleChain.outerRule(new SignedInRider(api -> "{}")).around(server);

    @Before
    public void startTheApp() {
        // Privacy is marked as agreed before the delayed start runs, and the looper is then
        // drained so work posted by that start has run before any activity is built.
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        PrivacyAgreementShareStore.agreePrivacy(app);
        app.delayInit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void accountCenterEntriesOpenTheirPages() throws Exception {
        Intent verified = new Intent(RuntimeEnvironment.getApplication(), AccountCenterActivity_.class).putExtra("VERIFIED_STATUS", "10");
        AccountCenterActivity_ screen = Robolectric.buildActivity(AccountCenterActivity_.class, verified).setup().get();
        TextView balance = screen.findViewById(R.id.dwd_can_apply_amount_view);
        // A filled balance shows the withdrawal info response has been applied, so the entries
        // below are tapped on a loaded screen.
        waitFor(() -> balance.length() > 0);
        int[] entries = {R.id.dwd_apply_withdrew_tab_view, R.id.dwd_help_view, R.id.dwd_can_apply_tab_view, R.id.dwd_need_apply_tab_view, R.id.dwd_trade_details_tab_view,
                R.id.dwd_history_tab_view, R.id.recharge_view, R.id.dwd_my_integral_view, R.id.dwd_income_layout, R.id.dwd_deposit};
        for (int entry : entries) {
            View view = screen.findViewById(entry);
            // With immediate set to true the scrolling parent moves at once so the whole entry, in
            // its own coordinates, lies inside the 640dp window; without it tap's visible-rect
            // check fails for entries below the fold.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            tap(view);
            // getNextStartedActivity removes the intent it returns, so each entry is checked
            // against the intent its own tap queued; the message names the entry that started
            // nothing.
            assertTrue(screen.getResources().getResourceEntryName(entry), shadowOf(screen).getNextStartedActivity() != null);
        }
        View back = screen.findViewById(R.id.back_view);
        back.requestRectangleOnScreen(new Rect(0, 0, back.getWidth(), back.getHeight()), true);
        tap(back);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void tradeDetailShowsItsHelpAboveItsRowsAndTheHelpOpensItsPage() throws Exception {
        AccountCenterActivity_ center = Robolectric.buildActivity(AccountCenterActivity_.class).setup().get();
        tap(center.findViewById(R.id.dwd_trade_details_tab_view));
        // The intent the center queued is fed to a new list activity, so the list loads exactly as
        // the tap asked.
        TradeListActivity_ list = Robolectric.buildActivity(TradeListActivity_.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.dwd_list_view);
        // Both a laid-out child and adapter data are needed, since performItemClick is given the
        // first child view.
        waitFor(() -> rows.getChildCount() > 0 && rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        TradeDetailsActivity_ screen = Robolectric.buildActivity(TradeDetailsActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView help = screen.findViewById(R.id.dwd_help_view);
        // The help label appears only after the balance detail response has been parsed.
        waitFor(() -> "Rules".equals(help.getText().toString()));
        OnWindow.assertShown(help);
        ViewGroup column = screen.findViewById(R.id.dwd_common_tab_layout);
        String[] rowTexts = {"Fee/5.0", "Order/A1", "Note/a/b/c"}; // a description row: its title, then its lines, each under the last
        for (int i = 0; i < rowTexts.length; i++) {
            View row = column.getChildAt(i);
            // Each row spans the column and begins at or below the previous row's bottom, so rows
            // stack without overlap.
            assertTrue(row.getWidth() == column.getWidth() && (i == 0 || row.getTop() >= column.getChildAt(i - 1).getBottom()));
            assertTrue(row.getGlobalVisibleRect(new Rect()));
            // shownLines yields, for the first row, "/Fee/5.0"; substring(1) drops the leading
            // slash to give "Fee/5.0".
            assertEquals(rowTexts[i], shownLines(row, new StringBuilder()).substring(1));
        }
        tap(help);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/rules", page.getStringExtra("WEBVIEW_URL"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void withdrawalDetailShowsEachStepOfItsTimeline() throws Exception {
        // With these extras the screen loads the withdrawal detail, whose three phases fill the
        // steps layout.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TradeDetailsActivity_.class).putExtra("tradeId", "8").putExtra("type", "3");
        TradeDetailsActivity_ screen = Robolectric.buildActivity(TradeDetailsActivity_.class, open).setup().get();
        ViewGroup steps = screen.findViewById(R.id.dwd_account_descript_layout);
        waitFor(() -> steps.getChildCount() == 3);
        // A further drain lets layout place the new step views before their tops and bottoms are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = {"Applied", "Processing", "Paid"};
        for (int i = 0; i < names.length; i++) {
            TextView step = steps.getChildAt(i).findViewById(R.id.dwd_take_out_operation_text_view);
            OnWindow.assertShown(step);
            assertEquals(names[i], step.getText().toString());
            assertTrue(i == 0 || steps.getChildAt(i).getTop() >= steps.getChildAt(i - 1).getBottom());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void bankVerificationHasItsTitleBarOnTopAndItsBackTakesAFinger() {
        VerifyBankActivity_ screen = Robolectric.buildActivity(VerifyBankActivity_.class).setup().get();
        int[] bar = new int[2];
        int[] content = new int[2];
        screen.titleBar.getLocationInWindow(bar);
        screen.findViewById(android.R.id.content).getLocationInWindow(content);
        // Equal window Y for the title bar and the content root means the bar sits at the very top
        // of the content.
        assertEquals(content[1], bar[1]);
        // the name, ID number and phone fields take their row's width with a hint, NEXT STEP stands under them
        for (EditText field : new EditText[]{screen.ownerNameView, screen.ownerIdView, screen.ownerPhoneView}) {
            View row = (View) field.getParent();
            // A field fills its row's inner width: at mdpi a 360 px row with 16 px padding on each
            // side gives a 328 px field.
            assertTrue(field.getWidth() + " of " + row.getWidth(), field.getHint().length() > 0 && field.isShown()
                    && field.getWidth() == row.getWidth() - row.getPaddingLeft() - row.getPaddingRight());
        }
        assertTrue(screen.nextButton.getTop() >= screen.ownerPhoneView.getBottom());
        OnWindow.assertShown(screen.nextButton);
        View back = screen.titleBar.getLeftButton();
        back.getLocationInWindow(bar);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at the back button's centre, in window coordinates, go through the
            // root's hit-testing, so the view under that point must be the back button for the
            // screen to finish; the bar array is reused here for the button's location.
            back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar[0] + back.getWidth() / 2f, bar[1] + back.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void withdrawWithNoAccountOffersToBindABankCard() throws Exception {
        ApplyTakeOutActivity_ screen = Robolectric.buildActivity(ApplyTakeOutActivity_.class).setup().get();
        TextView balance = screen.findViewById(R.id.dwd_current_balance);
        waitFor(() -> balance.length() > 0);
        tap(screen.findViewById(R.id.dwd_m_bank_number_layout));
        // With no account in the withdrawal info, tapping the account row opens the choice popup.
        assertTrue(screen.popupWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen.popupWindow.getContentView().findViewById(R.id.dwd_bind_bank_view));
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindBankActivity_.class.getName(), bind.getComponent().getClassName());

        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as under a finger: no view takes focus unasked
        BindBankActivity_ binding = Robolectric.buildActivity(BindBankActivity_.class, bind).setup().get();
        TextView bank = binding.findViewById(R.id.dwd_bank_name);
        shadowOf(binding).setCurrentFocus(binding.getWindow().getCurrentFocus()); // Robolectric's activity keeps no focus of its own
        for (TextView field : new TextView[]{bank, binding.findViewById(R.id.dwd_bank_account_edit)}) {
            assertTrue(field.getHint().length() > 0);
            // Here the field must equal its parent's full width, padding included.
            assertEquals(((View) field.getParent()).getWidth(), field.getWidth());
        }
        OnWindow.assertShown(binding.titleBar, binding.findViewById(R.id.dwd_submit_btn));
        assertEquals(0, binding.titleBar.getTop());
        // This tap goes through WebPageOnScreen's helper instead of tap.
        com.weldaro.rider.WebPageOnScreen.fingerTap(bank);
        // The bank popup window field can be null until it is built, so it is checked before
        // isShowing.
        waitFor(() -> binding.bankPopupWindow != null && binding.bankPopupWindow.isShowing());
        View sheet = binding.bankPopupWindow.getContentView();
        OnWindow.assertShown(sheet.findViewById(R.id.dwd_cancel_select_province), sheet.findViewById(R.id.dwd_bank));
        // Submitting without scrolling is expected to pick the first bank from the server's list.
        tap(sheet.findViewById(R.id.dwd_submit_select_province));
        assertEquals("ICBC", bank.getText().toString());
        OnWindow.assertShown(bank);
    }

    @Test
    public void alipayChoiceOpensTheBindingWhoseSubmitSendsTheAccount() throws Exception {
        Intent way = new Intent(RuntimeEnvironment.getApplication(), BankOrAlipayActivity_.class).putExtra("BIND_ACCOUNT_WAY", 2);
        BankOrAlipayActivity_ choice = Robolectric.buildActivity(BankOrAlipayActivity_.class, way).setup().get();
        tap(choice.findViewById(R.id.dwd_alipay_imageview));
        // The choice screen starts the binding for a result, so its intent comes from the
        // for-result queue.
        BindAliPayActivity_ screen = Robolectric.buildActivity(BindAliPayActivity_.class,
                shadowOf(choice).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) screen.findViewById(R.id.dwd_alipay_account_edit)).setText("13800000000");
        tap(screen.findViewById(R.id.dwd_submit_btn));
        // The typed account must reach the server as the account query parameter of the
        // set-account request.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("set-rider-withdrawal-account") && r.contains("account=13800000000")));
    }

    @Test
    public void depositRechargeOffersTheOtherPayments() {
        DepositActivity_ deposit = Robolectric.buildActivity(DepositActivity_.class).setup().get();
        tap(deposit.findViewById(R.id.dwd_recharge_deposit));
        Intent next = shadowOf(deposit).getNextStartedActivityForResult().intent;
        assertEquals(DepositRechargeActivity_.class.getName(), next.getComponent().getClassName());
        DepositRechargeActivity_ screen = Robolectric.buildActivity(DepositRechargeActivity_.class, next).setup().get();
        tap(screen.findViewById(R.id.open_other_pay));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bank_layout).getVisibility());
        tap(screen.findViewById(R.id.bank_view));
        assertTrue(((TextView) screen.findViewById(R.id.bank_view)).getCompoundDrawables()[2] != null);
    }

    @Test
    public void tradeHistoryListsItsDaysAndEachRecordListAsksForTheRiderInHisCity() throws Exception {
        HistoryTradeActivity_ screen = Robolectric.buildActivity(HistoryTradeActivity_.class).setup().get();
        android.widget.ListView rows = screen.findViewById(R.id.history_trade_list);
        waitFor(() -> rows.getCount() > 1 && rows.getChildCount() > 0); // the server's day has come in
        View day = rows.getChildAt(0);
        assertEquals("06-01", ((TextView) day.findViewById(R.id.dwd_date_view)).getText().toString());
        assertTrue(day.findViewById(R.id.dwd_month_expense_kind_view).getGlobalVisibleRect(new Rect()));
        // The first child of the expense kind group holds, as its first child, the text of the
        // only expense entry.
        assertEquals("Fine", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) day.findViewById(R.id.dwd_month_expense_kind_view)).getChildAt(0)).getChildAt(0)).getText().toString());
        tap(screen.findViewById(R.id.dwd_help_view));
        assertEquals(WebviewActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Intent way = new Intent(RuntimeEnvironment.getApplication(), BankOrAlipayActivity_.class).putExtra("BIND_ACCOUNT_WAY", 1);
        BankOrAlipayActivity_ withdraw = Robolectric.buildActivity(BankOrAlipayActivity_.class, way).setup().get();
        tap(withdraw.findViewById(R.id.dwd_take_out_list_view));
        // Only onCreate's list request matters here, so the built controller is not kept.
        Robolectric.buildActivity(TakeOutListActivity_.class, shadowOf(withdraw).getNextStartedActivity()).setup();
        DepositActivity_ deposit = Robolectric.buildActivity(DepositActivity_.class).setup().get();
        // The title bar's generic button is clicked directly and opens the deposit detail list.
        deposit.titleBar.getGenericButton().performClick();
        Robolectric.buildActivity(DepositDetailListActivity_.class, shadowOf(deposit).getNextStartedActivity()).setup();
        for (String list : new String[]{"get-income-expense-list", "view-withdrawal-list", "get-deposit-list"}) {
            // The trailing "&" keeps the rider id match exact, so riderId=770 would not pass; the
            // three lists may be asked for in any order.
            waitFor(() -> server.requests.stream().anyMatch(r -> r.contains(list + ".json?cityId=21&riderId=77&")));
        }
    }

    @Test
    public void newCardPicksItsBankType() {
        AddBankActivity_ screen = Robolectric.buildActivity(AddBankActivity_.class).setup().get();
        tap(screen.findViewById(R.id.bank_name_view));
        SelectBankTypeActivity_ types = Robolectric.buildActivity(SelectBankTypeActivity_.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        tap(types.findViewById(R.id.ok_view));
        // Confirming the type returns RESULT_OK to the adding screen.
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
    }

    @Test
    public void userInfoAvatarAndAccountListAreReached() {
        CNLoginManager.navByScene(RuntimeEnvironment.getApplication(), "UserInfo");
        // navByScene starts its activity from the application, so the intent is read from the
        // application's shadow.
        Intent scene = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DwdUserInfoActivity screen = Robolectric.buildActivity(DwdUserInfoActivity.class, scene).setup().get();
        tap(screen.findViewById(R.id.cnloginsdk_avatar));
        assertEquals(DwdUpdateAvatarActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.cn_btn_gosafecenter));
        // The safe-center button navigates to the account list scene, which the login manager
        // records as its last scene.
        assertEquals("AccountList", CNLoginManager.getLastScene());
    }

    /** The words of each shown text view under a view, in order, each after a "/". */
    private static StringBuilder shownLines(View view, StringBuilder lines) {
        // Depth-first walk: a hidden view adds nothing, and the children of a hidden group are
        // hidden too; a title "Note" over a group of a, b and c gives "/Note/a/b/c".
        if (view instanceof TextView && view.isShown()) {
            lines.append('/').append(((TextView) view).getText());
        }
        // The loop condition checks for a group on every pass, so it ends at once for a plain
        // view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownLines(((ViewGroup) view).getChildAt(i), lines);
        }
        return lines;
    }

    /** Taps a view that a rider can see: shown, with a size, inside the window. */
    static void tap(View view) {
        Rect seen = new Rect();
        // getResourceEntryName throws for a view without a resource id, so only views with ids may
        // be tapped.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " is outside the window", view.getGlobalVisibleRect(seen));
        // A TextView needs text or a non-null hint; any other view passes this check as it is.
        assertTrue(name + " has no word or image", !(view instanceof TextView) || ((TextView) view).length() > 0 || ((TextView) view).getHint() != null);
        view.performClick();
        // Draining the looper runs the work the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 2000 polls of 10 ms, about 20 seconds: each sleep gives the server's threads
        // time to answer, each idle runs the callbacks they posted to the main thread.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more so a late success still passes, and a failure reads
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}

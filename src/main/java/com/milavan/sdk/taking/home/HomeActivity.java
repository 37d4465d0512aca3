/*
 * Hosts the main screen, whose two tabs, orders available to pick and the user's own orders, are
 * two fragments added once into one container and switched by showing one and hiding the other.
 * onCreate wires the radio buttons, adds the fragments, registers a local receiver for unread
 * message changes and chooses the tab from the intent data; onNewIntent repeats that choice. It
 * then asks the server for an announcement to show in a dialog, and opens the beginner guide if
 * the shown-guide flag is unset.
 */
package com.milavan.sdk.taking.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.guide.GuideActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.taking.neworders.OrdersTabsFragment;
import com.milavan.sdk.taking.neworders.UncompletedFragment;
import com.milavan.sdk.taking.takelist.TakingOrderFragment;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

import java.util.TreeMap;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start page of the activity.
 * <p/>
 * Will manage 2 fragments
 * <p/>
 * 1. The fragment that displays the current available orders that can be fetched.
 * 2. The fragment that displays the list of orders that the current user has fetched so far.
 */
public class HomeActivity extends ToolbarActivity {

    /**
     * Request code for screens that take an order; onActivityResult refreshes both order lists
     * whenever this code comes back, whatever the result code.
     */
    public static final int RESULT_TAKE_ORDER = 2;

    /**
     * Copied from CourierSDK.isCourierAPP in onCreate. When true, the toolbar has no navigation
     * icon and leaving needs two back presses.
     */
    private boolean isHomeMode = false;

    private RadioButton mPickOrderRadio, mOrdersRadio;

    /**
     * Time in milliseconds of the last back press that showed the toast. Starting at 0 makes the
     * first press always fall outside the 1500 ms window.
     */
    private long priorBackTime = 0;

    private MessageCenterMenu messageCenterMenu;

    TakingOrderFragment takingOrderFragment;
    OrdersTabsFragment ordersTabsFragment;

    /**
     * Set from the announcement reply before its dialog opens, and sent as announcement_id when
     * the dialog is confirmed; it is null until then.
     */
    private String mAnnounceId;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        parseIntentAndShowFragment(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These three must run before parseIntentAndShowFragment, since the tab methods use the
        // radio buttons and both fragments created here.
        initNavigate();
        initPages();
        initEvent();

        isHomeMode = CourierSDK.instance().isCourierAPP();
        if (isHomeMode) {
            getToolbar().setNavigationIcon(null);
        }

        parseIntentAndShowFragment(getIntent());

        // User center
        getToolbar().findViewById(R.id.user_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "me");
                Phoenix.navigation(HomeActivity.this,
                        "personal_center").start();
            }
        });

        messageCenterMenu = (MessageCenterMenu) getToolbar().findViewById(R.id.message_center);
        messageCenterMenu.showRedPoint();

        invokeDialog();

        checkHasShownGuide();
    }

    private void initEvent() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("milavan.cpsdk.message.unread.count.change");
        // The receiver registered here is unregistered in onDestroy.
        registerLocalReceiver(mReceiver, mFilter);
    }

    // Shows the order list when the intent data asks for tab=orderlist, otherwise the pick order tab.
    private void parseIntentAndShowFragment(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            // getQueryParameter returns null when tab is absent, and calling equalsIgnoreCase on
            // the literal turns that into a plain mismatch. For example, a query of tab=OrderList
            // selects the order list, while no data or tab=grab selects the pick order tab.
            String tab = data.getQueryParameter("tab");
            if ("orderlist".equalsIgnoreCase(tab)) {
                setOrdersTabSelected();
                return;
            }
        }

        setPickOrderTabSelected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_TAKE_ORDER) {
            refreshMyOrderList();
        }
    }

    private void initPages() {
        takingOrderFragment = new TakingOrderFragment();
        // The order tabs fragment is built from the launching intent; a later intent from
        // onNewIntent only changes which tab is shown.
        ordersTabsFragment = OrdersTabsFragment.newInstance(getIntent());
        // Both fragments stay in the same container for the activity's lifetime. The order tabs
        // fragment starts hidden, and commitAllowingStateLoss lets the transaction commit even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cn_fragment_container, takingOrderFragment)
                .add(R.id.cn_fragment_container, ordersTabsFragment)
                .hide(ordersTabsFragment)
                .commitAllowingStateLoss();
    }

    private void initNavigate() {
        mPickOrderRadio = (RadioButton) findViewById(R.id.cn_pick_order_radio);
        mOrdersRadio = (RadioButton) findViewById(R.id.cn_order_list_radio);
        initClickListener();
    }

    private void initClickListener() {
        mPickOrderRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPickOrderTabSelected();
            }
        });
        mOrdersRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrdersTabSelected();
            }
        });
    }

    public void setPickOrderTabSelected() {
        // Checking the radio here keeps the button in step when the tab is chosen from an intent
        // rather than by a tap.
        mPickOrderRadio.setChecked(true);
        CNStatisticHelper.updatePageName(this, "Page_CNDTakingSDK_GrabList");
        getSupportFragmentManager().beginTransaction().show(takingOrderFragment).hide(ordersTabsFragment).commitAllowingStateLoss();
    }

    public void setOrdersTabSelected() {
        mOrdersRadio.setChecked(true);
        CNStatisticHelper.updatePageName(this, "Page_CNDTakingSDK_OrderList");
        getSupportFragmentManager().beginTransaction().hide(takingOrderFragment).show(ordersTabsFragment).commitAllowingStateLoss();
    }

    public void setOrderListTabSelectedAndRefresh() {
        setOrdersTabSelected();
        refreshMyOrderList();
    }

    public void refreshMyOrderList() {
        // Each mail names one fragment class as its recipient and carries empty content, so the
        // uncompleted and completed lists each get their own refresh.
        Mailbox.getInstance().post(new RefreshMail(UncompletedFragment.class));
        Mailbox.getInstance().post(new RefreshMail(CompletedFragment.class));
    }

    private void checkHasShownGuide() {
        // A missing key reads as false, so a fresh install opens the guide through the Phoenix
        // navigation target.
        boolean hasShownGuide = CourierSDK.instance().preferences().getBoolean(GuideActivity.HAS_SHOWN_GUIDE, false);
        if (!hasShownGuide) {
            Phoenix.navigation(this, "taking_beginner_guide").start();
        }
    }


    public static class RefreshMail extends Mail {
        public RefreshMail(Class<?> fragmentClass) {
            super("", fragmentClass);
        }
    }

    // Shows the red point when the unread message count changes
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("milavan.cpsdk.message.unread.count.change")) {

                // The receiver is registered before messageCenterMenu is assigned in onCreate; the
                // null check keeps a delivery in that gap from throwing.
                if (messageCenterMenu != null) {
                    messageCenterMenu.showRedPoint();
                }
            }
        }
    };

    /**
     * Builds the sorted parameters for the announcement and confirm calls. The user id and session
     * code go in only when a session exists, and announcement_id only for a non-null id, so the
     * announce call sends no id and the confirm call sends the stored one.
     */
    TreeMap<String, String> getAnnounceParas(String method, String announceId) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", method);

        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if (session != null) {
            params.put("user_id", user.getUserId());
            params.put("session_code", session.getSession());
        }

        if (announceId != null) {
            params.put("announcement_id", announceId);
        }

        return params;

    }

    private void invokeDialog() {
        // The dialog opens only when the reply holds announcement_id, message and title. Any
        // exception while reading them is printed and no dialog appears, and a failed request is
        // ignored.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sdk_announce_response",
                getAnnounceParas("milavan.yima.sdk.announce", null),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        try {
                            if (response.has("announcement_id")
                                    && response.has("message")
                                    && response.has("title")) {

                                // Stored before the dialog is built so that the confirm request
                                // carries this announcement's id.
                                mAnnounceId = response.getString("announcement_id");

                                loadCustomDialog(response.getString("message"),
                                        response.getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {

                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void invokeConfirmDialog() {
        // Reports the confirmation using the id stored from the last reply; both the reply and any
        // failure are ignored.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_announce_confirm_response",
                getAnnounceParas("milavan.yima.announce.confirm", mAnnounceId),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {

                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void loadCustomDialog(final String msg, final String title) {
        // Only the positive button sends the confirm request, so a dialog closed any other way
        // sends nothing.
        CustomDialog.Builder customBuilder = new
                CustomDialog.Builder(this);
        customBuilder
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                invokeConfirmDialog();
                            }
                        });
        CustomDialog customDialog = customBuilder.create(R.layout.cn_custom_dialog_alert_announcement);
        customDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (isHomeMode) {
            // Example: with priorBackTime at 0, a press at 10000 ms records 10000 and shows the
            // toast. A press at 10800 (800 ms later) then leaves, while one at 12000 (2000 ms
            // later) shows the toast again.
            if (System.currentTimeMillis() - priorBackTime < 1500) {
                super.onBackPressed();
            } else {
                priorBackTime = System.currentTimeMillis();
                Toast.makeText(HomeActivity.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Skipping the superclass call leaves the bundle empty, so no view or fragment state is kept;
     * on recreation, initPages starts from fresh fragments and the tab comes from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // no state is saved
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_HOME";
    }

    /**
     * Native checks that take the security rule path; checkSecurityContext picks between them by
     * API level.
     */
    native private boolean checkCheating(String dir);

    native private boolean checkCheating2(String dir);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mReceiver);
        CourierSDK.instance().clearActivityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Runs the native check for the security rule and warns when it reports cheating.
    private void checkSecurityContext() {
        // A null or empty rule path skips both native checks and leaves isCheat false.
        String libFilePath = CourierSDK.instance().getSecurityRule();
        boolean isCheat = false;
        if (!TextUtils.isEmpty(libFilePath)) {
            // Below API 21 checkCheating runs; from 21 upward checkCheating2 runs instead.
            if (Build.VERSION.SDK_INT < 21) {
                isCheat = checkCheating(libFilePath);
            } else {
                isCheat = checkCheating2(libFilePath);
            }
        }
        if (isCheat) {
            showSecurityWarningDialog();
        }
    }

    // Non-cancelable warning that closes the activity on confirm.
    private void showSecurityWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cn_warning)
                .setMessage(R.string.cn_security_warning)
                .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish so that its window is not left on
                        // the finishing activity.
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_home_layout;
    }
}

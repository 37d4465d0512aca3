/*
 * Shows one shop's orders for the rider to take, in two phases held in dispatchType: phase 1 picks
 * orders against a quota (remainNum) sent by the server, and phase 0 lists further orders to take
 * along. start() builds three RPC executors and the list, then loads the list; every list result
 * goes through showOrderList, which resets the adapter, the quota text and the title. Grab and
 * cancel taps on a row call the matching RPC, and its callbacks feed updateGrabState, which
 * restores the row, moves the quota and sets the item's grabbed flag. The next button, the back
 * key and the search screen switch phases or reload, and the activity returns a "refresh" result
 * when orders changed.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_util.SpanUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.OrderGrabAdapter;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.OrderSelectItem;
import com.weldaro.rider.model.OrderSelectListResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit2.Call;

/**
 * 抢单页面
 */
@EActivity(R.layout.dwd_order_select)
public class SelectOrderActivity extends BaseActivity {

    @ViewById(R.id.dwd_order_search_layout)
    View searchLayout;

    @ViewById(R.id.dwd_order_select_count_view)
    TextView countView;

    @ViewById(R.id.dwd_order_select_next_view)
    TextView nextView;

    @ViewById(R.id.dwd_order_select_list_pull_refresh_view)
    PullRefreshView pullRefreshView;

    @ViewById(R.id.dwd_order_select_list_view)
    ListView listView;

    @ViewById(R.id.dwd_order_select_title_view)
    TextView titleView;

    @StringRes(R.string.dwd_select_order)
    String selectOrderTitle;

    @StringRes(R.string.dwd_select_order_by_the_way)
    String byTheWayTitle;

    @StringRes(R.string.next_step)
    String nextStepText;

    @StringRes(R.string.dwd_complete_select)
    String completeSelectText;

    /**
     * Shown in place of the list by showOrderList when phase 0 has no orders.
     */
    @ViewById(R.id.dwd_list_tips_layout)
    View tipsLayout;

    private String shopId;
    /**
     * 1 is the quota phase and 0 the extra-orders phase; titles, count text, analytics events and
     * list requests all branch on it, and next/back flip it.
     */
    private int dispatchType = 1;
    /**
     * Orders still to pick in phase 1, set from each list result and moved by one on each
     * successful grab (-1) or cancel (+1).
     */
    private int remainNum;

    /**
     * The list from the last result; updateGrabState writes grabbed flags into its items, and it
     * is saved with the instance state.
     */
    public ArrayList<OrderSelectItem> selectedOrders;

    private PullRefreshView.RefreshListener refreshListener;
    private OrderGrabAdapter adapter;
    private Map<String, Boolean> runningStates = new HashMap<String, Boolean>();
    /**
     * Set by a successful grab or cancel or by an OK activity result; handleBack then returns a
     * refresh result in phase 1.
     */
    private boolean orderChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SHOP_ID is sent with every list request; without the extra it stays null.
        if (getIntent().hasExtra("SHOP_ID")) {
            shopId = getIntent().getStringExtra("SHOP_ID");
        }
    }

    @AfterViews
    void start() {
        // Order matters: initRpcs must run before setupListView, whose refresh listener calls
        // listRpc, and setupListView must run before stopRefreshing, which reaches the pull view
        // through the adapter.
        updateTitle();
        initRpcs();
        setupListView();
        setRefreshing(true);
        // The first load uses the progress dialog turned on in initRpcs.
        listRpc.start();
    }

    protected void setupListView() {
        refreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                runningStates.remove("RUNNING_STATE_KEY");
                NotifyManager.getInstance().clearNotifications();
                // A pull-triggered reload turns the progress dialog off, and the flag stays off
                // for later loads such as onActivityResult until next or back turns it on again.
                listRpc.setShowProgressDialog(false);
                listRpc.start();
            }

            @Override
            public boolean canRefresh() {
                return true;
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                return (DefaultPullRefreshOverView) LayoutInflater.from(SelectOrderActivity.this)
                        .inflate(R.layout.framework_pullrefresh_overview, null);
            }
        };

        pullRefreshView.setRefreshListener(refreshListener);
        pullRefreshView.setEnablePull(true);

        adapter = new OrderGrabAdapter(this, listView);
        adapter.setGrabListener(new OrderGrabAdapter.GrabListener() {
            @Override
            public void onGrab(String orderId) {
                // Only the analytics event names depend on the phase; the grab request is made the
                // same way in both.
                if (dispatchType == 1) {
                    MobclickAgent.onEvent(SelectOrderActivity.this, "select_order_accept_order_click");
                } else {
                    MobclickAgent.onEvent(SelectOrderActivity.this, "drop_in_order_accept_order_click");
                }
                MobclickAgent.onEvent(SelectOrderActivity.this, "grab_order");
                // The order id is the RPC parameter and comes back as params[0] in every callback
                // of that executor.
                grabOrderRpc.startSync(orderId);
            }

            @Override
            public void onCancelGrab(String orderId) {
                if (dispatchType == 1) {
                    MobclickAgent.onEvent(SelectOrderActivity.this, "select_order_calcel_order_click");
                } else {
                    MobclickAgent.onEvent(SelectOrderActivity.this, "drop_in_order_cancel_order_click");
                }
                MobclickAgent.onEvent(SelectOrderActivity.this, "cancel_grab_order");
                cancelGrabOrderRpc.startSync(orderId);
            }
        });
        listView.setAdapter(adapter);
        // stopRefreshing reaches the pull view through this field, so it must be set before any
        // list result arrives.
        adapter.refreshView = pullRefreshView;
    }

    private RpcExcutor<OrderSelectListResult> listRpc;
    private RpcExcutor<SuccessResult> grabOrderRpc;
    private RpcExcutor<SuccessResult> cancelGrabOrderRpc;

    private void initRpcs() {
        listRpc = new RpcExcutor<OrderSelectListResult>(this, 0) {
            @Override
            public void onRpcFinish(OrderSelectListResult result, Object... objects) {
                stopRefreshing();
                // In phase 0 an empty list ends the screen with a refresh result instead of
                // showing an empty page; phase 1 shows every result, empty or not.
                if (dispatchType == 0) {
                    if (result.list == null || result.list.size() <= 0) {
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showOrderList(result);
                    }
                } else {
                    showOrderList(result);
                }
            }

            @Override
            public void onRpcException(int errCode, String message, String rest, Object... params) {
                stopRefreshing();
                toast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public Call<OrderSelectListResult> excute(Object... params) {
                // Rider and city ids are read on each call, and dispatchType at call time selects
                // which phase's orders come back.
                return rpcApi.getShopOrderList(DwdRiderApplication.getInstance().getRiderId(SelectOrderActivity.this),
                        DwdRiderApplication.getInstance().getCityId(SelectOrderActivity.this), shopId, dispatchType, null);
            }
        };
        listRpc.setShowProgressDialog(true);

        grabOrderRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult successResult, Object... params) {
                // Success: the button flips to its cancel form and remainNum drops by one, see
                // updateGrabState.
                updateGrabState((String) params[0], true, true);
                toast(successResult.successText, Toast.LENGTH_SHORT);
                orderChanged = true;
            }

            @Override
            public void onRpcException(int errCode, String message, String rest, Object... params) {
                // Failure puts the accept text back, since grabOp false describes the state before
                // the grab.
                updateGrabState((String) params[0], false, false);
                // Error 9007 gets a dialog whose confirm reloads the whole list so the rows match
                // the server again; any other error only shows a toast.
                if (errCode == 9007) {
                    customAlert(message, getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            listRpc.start();
                        }
                    }, null, null, false);
                } else {
                    toast(message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public Call<SuccessResult> excute(Object... params) {
                return rpcApi.grabOrder(DwdRiderApplication.getInstance().getRiderId(SelectOrderActivity.this),
                        DwdRiderApplication.getInstance().getCityId(SelectOrderActivity.this), (String) params[0], dispatchType);
            }
        };
        grabOrderRpc.setShowProgressDialog(false);

        cancelGrabOrderRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult successResult, Object... params) {
                // Success: the button returns to its accept form and remainNum rises by one.
                updateGrabState((String) params[0], true, false);
                toast(successResult.successText, Toast.LENGTH_SHORT);
                orderChanged = true;
            }

            @Override
            public void onRpcException(int errCode, String message, String rest, Object... params) {
                // Failure puts the cancel text back, since grabOp true describes the order as
                // still grabbed.
                updateGrabState((String) params[0], false, true);
                toast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public Call<SuccessResult> excute(Object... params) {
                return rpcApi.cancelGrabOrder(DwdRiderApplication.getInstance().getRiderId(SelectOrderActivity.this),
                        DwdRiderApplication.getInstance().getCityId(SelectOrderActivity.this), (String) params[0]);
            }
        };
        cancelGrabOrderRpc.setShowProgressDialog(false);
    }

    /**
     * 显示订单列表
     */
    @UiThread
    void showOrderList(OrderSelectListResult result) {
        // Title and count are refreshed here, so after a phase switch the new title appears only
        // once the list arrives.
        remainNum = result.remainNum;
        updateTitle();
        updateCountText();
        countView.setVisibility(View.VISIBLE);
        // The adapter is emptied before refilling; with an empty list in phase 1 the list and tips
        // layout keep whatever visibility they had.
        adapter.clear();
        // selectedOrders refers to the same list object that is handed to the adapter.
        selectedOrders = result.list;
        if (result.list != null && result.list.size() > 0) {
            adapter.addItems(result.list);
            tipsLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (dispatchType == 0) {
            listView.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // The guide layer is shown on each load while the stored guide_select_order flag is false.
        if (!ShareStoreHelper.getBoolean(this, "guide_select_order")) {
            FloatLayerUtil.getInstance().showFloatLayer(this, "guide_select_order");
        }
    }

    @UiThread
    void updateCountText() {
        // With quota left, the number inside the phase's message is coloured orange; for remainNum
        // 3 the "3" in the message gets the span.
        if (remainNum > 0) {
            String content;
            if (dispatchType == 1) {
                content = getString(R.string.dwd_can_select_order_count_tips, remainNum);
            } else {
                content = getString(R.string.dwd_can_select_other_order_count_tips, remainNum);
            }
            String numStr = String.valueOf(remainNum);
            countView.setText(SpanUtil.colorText(getResources().getColor(R.color.orange_color), content, numStr));
        } else {
            // At zero, phase 1 shows a completion message, while phase 0 keeps the count message
            // and colours the number at its first occurrence in the text.
            if (dispatchType == 1) {
                countView.setText(getString(R.string.dwd_complete_select_order));
            } else {
                String countText = getString(R.string.dwd_can_select_other_order_count_tips, remainNum);
                String numText = String.valueOf(remainNum);
                SpannableString spanStr = new SpannableString(countText);
                spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), countText.indexOf(numText),
                        countText.indexOf(numText) + numText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                countView.setText(spanStr);
            }
        }
    }

    /**
     * Handles the back, next and search views, told apart by view id.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.dwd_order_select_back_layout:
                handleBack();
                break;
            case R.id.dwd_order_select_next_view:
                // In phase 1, next is refused with a dialog while quota remains; at zero it
                // switches to phase 0 and reloads with the dialog. In phase 0, next ends the
                // screen with a refresh result.
                if (dispatchType == 1) {
                    if (remainNum > 0) {
                        MobclickAgent.onEvent(this, "select_order_next_fail");
                        customAlert(getString(R.string.dwd_no_complete_select_order),
                                getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                    }
                                }, null, null, false);
                    } else {
                        MobclickAgent.onEvent(this, "select_order_next_success");
                        dispatchType = 0;
                        listRpc.setShowProgressDialog(true);
                        listRpc.start();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.dwd_order_search_layout:
                if (dispatchType == 1) {
                    MobclickAgent.onEvent(this, "select_order_search");
                } else {
                    MobclickAgent.onEvent(this, "drop_in_order_search");
                }
                Intent intent = new Intent(this, SearchOrderActivity_.class);
                intent.putExtra("SHOP_ID", shopId);
                intent.putExtra("DISPATCHED", dispatchType);
                // Request code 1001; an OK result comes back through onActivityResult and reloads
                // the list.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @UiThread
    void stopRefreshing() {
        // Relies on setupListView having set adapter.refreshView.
        adapter.refreshView.refreshFinished();
    }

    @UiThread
    void setRefreshing(boolean refreshing) {
        adapter.setLoading(refreshing);
    }

    @UiThread
    void updateTitle() {
        // Both texts follow dispatchType, so they must be refreshed after each phase switch.
        titleView.setText(dispatchType == 1 ? selectOrderTitle : byTheWayTitle);
        nextView.setText(dispatchType == 1 ? nextStepText : completeSelectText);
    }

    private void handleBack() {
        // In phase 1 the refresh result is set first if orders changed; then with quota left a
        // dialog offers only to keep selecting, and at zero it offers to finish or cancel. In
        // phase 0, back returns to phase 1 and reloads instead of leaving.
        if (dispatchType == 1) {
            if (orderChanged) {
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                setResult(RESULT_OK, intent);
            }
            if (remainNum > 0) {
                customAlert(getString(R.string.dwd_back_with_no_compete_selet_order, remainNum),
                        getString(R.string.dwd_continue_select), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        }, null, null, false);
            } else if (remainNum == 0) {
                customAlert(getString(R.string.dwd_back_with_no_select_order_by_the_way),
                        getString(R.string.dwd_back_to_laucher), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        }, false);
            }
        } else {
            dispatchType = 1;
            listRpc.setShowProgressDialog(true);
            listRpc.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes to handleBack without calling super, so it never closes the
        // activity directly.
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result marks orders changed and reloads the list; listRpc is checked because it
        // exists only after start() has run.
        if (resultCode == RESULT_OK) {
            orderChanged = true;
            if (listRpc != null) {
                listRpc.start();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the keys written by onSaveInstanceState; SELECT_ORDER_LIST is absent when the list
        // was null at save time, leaving selectedOrders null.
        shopId = savedInstanceState.getString("SHOP_ID");
        dispatchType = savedInstanceState.getInt("DISPATCHED");
        selectedOrders = savedInstanceState.getParcelableArrayList("SELECT_ORDER_LIST");
        remainNum = savedInstanceState.getInt("REMAIN_NUM");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SHOP_ID", shopId);
        outState.putInt("DISPATCHED", dispatchType);
        if (selectedOrders != null) {
            outState.putParcelableArrayList("SELECT_ORDER_LIST", selectedOrders);
        }
        outState.putInt("REMAIN_NUM", remainNum);
    }

    /**
     * Rows are found by tags: orderId for the progress bar and orderId + "_b" for the button. If
     * either is not in the current list view, the row is left as it is; a success still updates
     * remainNum and the saved grabbed flags.
     */
    @UiThread
    public void updateGrabState(String orderId, boolean succeed, Boolean grabOp) {
        ProgressBar progressBar = (ProgressBar) listView.findViewWithTag(orderId);
        Button grabBtn = (Button) listView.findViewWithTag(orderId + "_b");
        // Nothing happens unless both views are found or the call succeeded, so a failed call for
        // a row no longer on screen is dropped.
        if ((progressBar != null && grabBtn != null) || succeed) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Failure sets the button text to its state before the request: grabOp true means
            // still grabbed (cancel text), false means not grabbed (accept text).
            if (!succeed) {
                if (grabOp) {
                    grabBtn.setText(getString(R.string.dwd_cancel_accept_order));
                } else {
                    grabBtn.setText(getString(R.string.dwd_accept_order));
                }
            } else {
                if (grabBtn != null) {
                    if (grabOp) {
                        grabBtn.setBackgroundResource(R.drawable.dwd_gray_btn_selector);
                        grabBtn.setText(getString(R.string.dwd_cancel_accept_order));
                    } else {
                        grabBtn.setBackgroundResource(R.drawable.dwd_orange_btn_selector);
                        grabBtn.setText(getString(R.string.dwd_accept_order));
                    }
                }
                // Example: remainNum 2 and a successful grab gives 1; a successful cancel from 0
                // gives 1.
                remainNum += grabOp ? -1 : 1;
                updateCountText();
                if (selectedOrders != null && selectedOrders.size() > 0) {
                    // Every item with a matching id gets the flag, so the saved list agrees with
                    // the buttons.
                    for (OrderSelectItem item : selectedOrders) {
                        if (TextUtils.equals(orderId, item.orderId)) {
                            item.grabbed = grabOp;
                        }
                    }
                }
            }
        }

    }
}

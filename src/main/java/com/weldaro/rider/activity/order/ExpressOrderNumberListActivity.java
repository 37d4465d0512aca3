/*
 * Shows the express order numbers under one order, lets the rider filter them by text, and lets an
 * enabled number be reported as abnormal by picking a reason. initViews runs once the views are
 * bound: it reads the order from the intent, wires search, RPCs and pull-to-refresh, and loads the
 * list. Tapping an enabled number marks it chosen and fetches reasons. Picking one and confirming
 * sends a set-abnormal operation through OrderFlowManager, and its outcome reaches the listener
 * registered under this class's simple name, which triggers a reload. Leaving the screen hands
 * expressOrderId back to the caller as the result.
 */
package com.weldaro.rider.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.ExpressOrderNumberListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.WheelPickerDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.ReasonResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.model.request.order_operation.SetOrderAbnormalParams;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberItem;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberListResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ExpressOrderNumberListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These five views are null until the subclass binds them from the layout, and initViews must
     * not run before then.
     */
    TitleBar titleBar;
    SwipeRefreshLayout refreshLayout;
    ListView listView;

    ImageView clearButton;
    EditText searchEdit;


    private ExpressOrderNumberListAdapter adapter;
    /**
     * Full list from the last load; it is replaced, not merged, on every successful response.
     */
    private ArrayList<ExpressOrderNumberItem> allItems;
    /**
     * Subset of allItems whose expressNo contains the search text; it is cleared and refilled in
     * place, then copied into the adapter.
     */
    private ArrayList<ExpressOrderNumberItem> filteredItems;

    private RpcExcutor<ExpressOrderNumberListResult> orderListRpc;
    private RpcExcutor<ReasonResult> cancelReasonRpc;

    /**
     * Taken from availableOrderId on each load and returned to the caller on exit; null until a
     * load succeeds.
     */
    private String expressOrderId;
    private OrderItem orderItem;

    /**
     * Both lists start empty, so typing before the first load filters nothing instead of failing.
     */
    public ExpressOrderNumberListActivity() {
        allItems = new ArrayList<>();
        filteredItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void initViews() {
        // The caller must put the order under this key, since refreshList and the reason request
        // read its fields.
        orderItem = getIntent().getParcelableExtra("order_item_key");
        setupSearch();
        // The RPC executors must exist before refreshList, at the end of this method, calls
        // orderListRpc.
        setupRpc();
        setupRefresh();
        spaceFilter(searchEdit);

        titleBar.setTitleText(getString(R.string.dwd_express_choose_order_number));
        // The back arrow returns expressOrderId the same way onBackPressed does.
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("express_order_id_key", expressOrderId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter = new ExpressOrderNumberListAdapter(this, listView);
        listView.setAdapter(adapter);
        adapter.initFootView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores negative positions and taps while the adapter has no rows.
                if (position < 0 || adapter == null || adapter.getCount() < 1) {
                    return;
                }
                final ExpressOrderNumberItem item = (ExpressOrderNumberItem)adapter.getItem(position);
                if(item.enabled == 0){
                    // 不能选取的单号
                    return;
                }

                // The reason request gets (item.id, orderItem, position). Position is the adapter
                // index used later to clear the mark if the rider backs out or the request fails.
                if(item.enabled == 1){
                    // 可以选取的单号
                    item.choosed = true;
                    cancelReasonRpc.startSync(item.id, orderItem, position);

                }

                // Reached for enabled 1 and for any value other than 0, redrawing so the chosen
                // mark shows at once.
                adapter.notifyDataSetChanged();
            }
        });
        refreshList();
    }

    private void setupSearch() {
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is a case-sensitive substring match: input "12" keeps "A123" and drops
                // "A456".
                String input = searchEdit.getText().toString();
                filteredItems.clear();
                for(int i =0; i < allItems.size(); i++){
                    if(allItems.get(i).expressNo.contains(input)){
                        filteredItems.add(allItems.get(i));
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the subset built in onTextChanged, which the framework calls before
                // afterTextChanged for the same edit.
                adapter.clearItems();
                adapter.addItems(filteredItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupRefresh() {
        // Passing the same color four times gives a single-color spinner.
        refreshLayout.setColorSchemeColors(DwdApplication.getInstance().getResources().getColor(R.color.c1_dwd),DwdApplication.getInstance().getResources().getColor(R.color.c1_dwd),DwdApplication.getInstance().getResources().getColor(R.color.c1_dwd),DwdApplication.getInstance().getResources().getColor(R.color.c1_dwd));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    private void refreshList(){
        // Arguments are (id, groupId, btnValue, orderType), matching the String, String, int, int
        // casts in orderListRpc's excute.
        orderListRpc.start(orderItem.id, orderItem.groupId, orderItem.btnValue, orderItem.orderType);
    }

    /**
     * Undoes the chosen mark at args[2], the adapter position. It needs at least three arguments
     * and does nothing otherwise.
     */
    private void clearChosenMark(final Object... args) {
        if (args == null || args.length <= 2) {
            return;
        }
        // The adapter is changed on the UI thread, whatever thread the RPC callback arrived on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ExpressOrderNumberItem)adapter.getItem((int)args[2])).choosed = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dwd_clear_edit_text) {
            // Clearing the text fires the watcher, which refilters the list against the new query.
            searchEdit.setText("");
            searchEdit.setSelection(0);
        }
    }

    void setupRpc() {
        setupApiListener();
        (orderListRpc = new RpcExcutor<ExpressOrderNumberListResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                return rpcApi.getExpressOrderNumberListResult(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String)args[0],
                        (String)args[1],
                        (int)args[2],
                        (int)args[3],
                        1);
            }

            @Override
            public void onRpcFinish(ExpressOrderNumberListResult expressOrderNumberListResult, Object... args) {
                onResult(expressOrderNumberListResult, args);
            }

            protected void onResult(final ExpressOrderNumberListResult result, final Object... args) {
                // The refresh spinner is stopped on both success and failure, so pull-to-refresh
                // does not stay spinning.
                refreshLayout.setRefreshing(false);
                showResult(result);
            }

            @Override
            public void onRpcException(int code, String Message, String detail, Object... args) {
                super.onRpcException(code, Message, detail, args);
                refreshLayout.setRefreshing(false);
                toast(Message);
            }
        }).setShowNetworkErrorView(false);
        orderListRpc.setShowProgressDialog(true);

        cancelReasonRpc = new RpcExcutor<ReasonResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                // args is (item.id, OrderItem, position). Reasons are fetched for the whole order
                // from args[1]; args[0] is kept only for the later abnormal request.
                if (args != null) {
                    OrderItem order = (OrderItem) args[1];
                    return rpcApi.getCancelReasons(DwdRiderApplication.getInstance().getCityId(),
                            DwdRiderApplication.getInstance().getRiderId(),
                            order.id,
                            order.platformId,
                            String.valueOf(order.orderType),
                            order.groupId);
                }
                return null;
            }

            @Override
            public void onRpcFinish(ReasonResult result, Object... args) {
                showReasons(result, args);
            }

            public void showReasons(final ReasonResult result,final Object... args) {
                super.onRpcFinish(result,args);
                // Any missing or empty piece drops the chosen mark instead of opening a picker;
                // with fewer than three args, clearChosenMark itself does nothing.
                if (result == null ||
                        args == null ||
                        result.reasons == null ||
                        args.length <= 2 ||
                        result.reasons.size() <= 0) {
                    clearChosenMark(args);
                    return;
                }

                // Position is captured once, so every dialog callback below clears the same row.
                final int position = (int)args[2];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final WheelPickerDialog ad = new WheelPickerDialog(ExpressOrderNumberListActivity.this);
                        ad.setReasons(result.reasons, new WheelPickerDialog.WheelPickerListener() {
                            @Override
                            public void onPickCanceled() {
                                // 取消选择件号
                                ((ExpressOrderNumberItem)adapter.getItem(position)).choosed = false;
                                adapter.notifyDataSetChanged();
                                ad.dismiss();
                            }

                            @Override
                            public void onPickSuccess(int selected) {
                                ad.dismiss();
                                ArrayList<ReasonItem> reasons = result.reasons;
                                // Only the iteration with i equal to selected acts. A selected
                                // index outside the reasons list therefore shows nothing and
                                // leaves the mark set.
                                for(int i = 0; i < reasons.size(); i++){
                                    if(i == selected){
                                        final ReasonItem reason = reasons.get(selected);
                                        alert(reason.title, reason.message,
                                                getString(R.string.dwd_confirm_ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // The tap handler always sends three arguments, so
                                                        // this check holds for requests started from this
                                                        // screen.
                                                        if (args.length == 3) {
                                                            OrderItem item = (OrderItem) args[1];
                                                            String orderNumber = (String) args[0];
                                                            SetOrderAbnormalParams params = new SetOrderAbnormalParams();
                                                            params.operationType = OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL.getAlias();
                                                            // This is the same simple name under which
                                                            // setupApiListener registers its listener and
                                                            // onDestroy removes it.
                                                            params.from = ExpressOrderNumberListActivity.class.getSimpleName();
                                                            // orderId is the tapped number's id from args[0],
                                                            // while groupId comes from the parent order.
                                                            params.orderId = orderNumber;
                                                            params.lat = DwdRiderApplication.latitude;
                                                            params.lng = DwdRiderApplication.longitude;
                                                            params.groupId = item.groupId;
                                                            params.picUrl = "";
                                                            params.reasonText = reason.reasonText;
                                                            // reasonId must be a decimal integer string, or
                                                            // parseInt throws NumberFormatException inside this
                                                            // click handler.
                                                            params.abnormalReason = Integer.parseInt(reason.reasonId);
                                                            params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                                                            OrderFlowManager.create(ExpressOrderNumberListActivity.this).setOperationParams(params).perform();
                                                        }
                                                    }
                                                }, getString(R.string.dwd_cancle), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Backing out of the confirmation drops the chosen
                                                        // mark. On confirm the mark stays until the reload
                                                        // that follows the operation's result.
                                                        dialog.dismiss();
                                                        ((ExpressOrderNumberItem)adapter.getItem(position)).choosed = false;
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });
                                    }
                                }

                            }
                        });
                        ad.setOwnerActivity(ExpressOrderNumberListActivity.this);
                        ad.show();
                    }
                });
            }

            @Override
            public void onRpcException(int code, String Message, String detail, Object... args) {
                super.onRpcException(code, Message, detail, args);
                toast(Message);
                clearChosenMark(args);
            }
        };
    }
    private void setupApiListener() {
        ApiListener apiListener = new ApiListener<FinishOrderResult>(){
            @Override
            public void onRpcFinish(FinishOrderResult result, Object... params) {
                onFinishSuccess(result, params);
            }

            // A success toasts successText and reloads, so the number's new state is shown.
            public void onFinishSuccess(FinishOrderResult result,final Object... args) {
                toastWithImage(result.successText, 1);
                refreshList();
            }

            @Override
            public void onRpcException(int code, String msg, String orderPhase,Object... args) {
                // Every failure reloads the list first, so chosen marks set before the request are
                // replaced by server data.
                refreshList();
                // 9003: the rider is too far away for this operation
                if (code == 9003) {
                    // args[0] must be the OrderOperationParams that was sent; its orderPhase is
                    // filled from the error before it is passed to BeyondDistanceManager.
                    if (args != null && args[0] != null) {
                        OrderOperationParams params = (OrderOperationParams)args[0];
                        params.orderPhase = orderPhase;
                        BeyondDistanceManager.chooseReasonByModule(ExpressOrderNumberListActivity.this, params);
                    }
                }else{
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };

        // Keyed by this class's simple name and the operation type; onDestroy removes it under the
        // same key pair.
        ApiListenreCallBackRepo.addCallBackApiListener(ExpressOrderNumberListActivity.class.getSimpleName(), OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL, apiListener);
    }

    void showResult(ExpressOrderNumberListResult list){
        // When the order can no longer take a number, the list fragment is told to refresh and the
        // screen closes with is_from_order_detail instead of an express order id.
        if(list.notAvailableExpress == 1){
            // 该运单不可再选单
            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
            Intent intent = new Intent();
            intent.putExtra("is_from_order_detail", true);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        expressOrderId = list.availableOrderId;
        adapter.clearItems();
        // A null list from the server is treated as empty.
        allItems = list.list != null ? list.list : new ArrayList<ExpressOrderNumberItem>();
        // The current search text is reapplied, so a reload keeps the rider's filter.
        String input = searchEdit.getText().toString();
        filteredItems.clear();
        for(int i =0; i < allItems.size(); i++){
            if(allItems.get(i).expressNo.contains(input)){
                filteredItems.add(allItems.get(i));
            }
        }
        adapter.addItems(filteredItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish and before the parent's onBackPressed, so the caller
        // receives expressOrderId.
        Intent intent = new Intent();
        intent.putExtra("express_order_id_key", expressOrderId);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in setupApiListener.
        ApiListenreCallBackRepo.removeApiListener(ExpressOrderNumberListActivity.class.getSimpleName(), OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL);
    }
}

/*
 * Lets a rider search one shop's orders by typed text, then grab or cancel-grab orders from the
 * results. Text changes and the keyboard's send or Enter action start searchRpc. Its reply
 * replaces the adapter's rows and switches between the list and the tips view. Row buttons pass an
 * order id to grabRpc or cancelGrabRpc, whose replies update that row's button and the matching
 * entry in items. A successful grab or cancel sets needRefresh, so leaving by back or cancelSearch
 * returns RESULT_OK with a "refresh" extra.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.OrderGrabAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.OrderSelectItem;
import com.weldaro.rider.model.OrderSelectListResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * The layout named here supplies the four views below; they are bound before setupViews runs.
 */
@EActivity(resName = "dwd_order_search")
public class SearchOrderActivity extends BaseActivity {

    @ViewById(resName = "dwd_order_select_list_view")
    ListView listView;

    @ViewById(resName = "dwd_search_tips_view")
    View tipsView;

    @ViewById(resName = "dwd_search_edit")
    EditText searchEdit;

    @ViewById(resName = "dwd_edit_clear_view")
    View clearView;

    /**
     * The last search's list, which updateGrabState also edits; null until a search returns, or
     * when a result carries a null list.
     */
    public ArrayList<OrderSelectItem> items;
    private RpcExcutor<OrderSelectListResult> searchRpc;
    private RpcExcutor<SuccessResult> grabRpc;
    private RpcExcutor<SuccessResult> cancelGrabRpc;
    private String shopId;
    /**
     * Taken from the intent, 1 when the extra is absent, and passed unchanged to both the search
     * and the grab calls.
     */
    private int dispatched;
    private OrderGrabAdapter adapter;

    /**
     * Set in excute and cleared on both success and failure; while it is true a new search returns
     * no call, so text typed during a request is dropped, not queued.
     */
    private boolean searching;
    /**
     * Set only by a successful grab or cancel; it decides whether finishWithResult reports a
     * change.
     */
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; it is sent to the search call as is.
        shopId = getIntent().getStringExtra("SHOP_ID");
        dispatched = getIntent().getIntExtra("DISPATCHED", 1);
    }

    @AfterViews
    void setupViews() {
        // The executors and adapter must exist before the listeners below can fire, and setLoading
        // needs the adapter.
        initRpcExecutors();
        initAdapter();

        setLoading(true);
        spaceFilter(searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text starts no search and hides the list, tips and clear button.
                if (!TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.VISIBLE);
                    String str = s.toString();
                    // numeric input only searches once it has more than two characters
                    if (StringUtils.isNumeric(str)) {
                        if (str.length() > 2) {
                            searchRpc.start(str);
                        }
                    } else {
                        // Non-numeric text searches from its first character, so "a" searches at
                        // once while "12" waits for a third digit.
                        searchRpc.start(str);
                    }
                } else {
                    tipsView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handles the IME send action or a hardware Enter key; unlike the watcher it
                // searches at any length, even with empty text, though the searching flag can
                // still drop it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchRpc.start(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void clearEdit(View v) {
        searchEdit.setText("");
    }

    public void cancelSearch(View v) {
        finishWithResult();
    }

    /**
     * In each executor, excute builds the call from rider id and city id plus params[0], the order
     * id or query given to start or startSync. The callbacks get those same params back.
     */
    void initRpcExecutors() {
        searchRpc = new RpcExcutor<OrderSelectListResult>(this, 0) {

            @Override
            public void onRpcFinish(OrderSelectListResult result, Object[] paras) {
                onSearchFinished(result, paras);
            }

            @Override
            public Call<OrderSelectListResult> excute(Object... params) {
                // skip while a previous search is still running
                if (searching) {
                    return null;
                }
                searching = true;
                return rpcApi.getShopOrderList(DwdRiderApplication.getInstance().getRiderId(SearchOrderActivity.this), DwdRiderApplication
                        .getInstance().getCityId(SearchOrderActivity.this), shopId, dispatched, (String) params[0]);
            }

            public void onSearchFinished(OrderSelectListResult data, Object... ps) {
                searching = false;
                showSearchResult(data);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String errorSub, Object... params) {
                searching = false;
                SearchOrderActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
            }
        };
        // None of the three executors shows a progress dialog.
        searchRpc.setShowProgressDialog(false);

        grabRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] paras) {
                onGrabFinished(result, paras);
            }

            @Override
            public Call<SuccessResult> excute(final Object... params) {
                return rpcApi.grabOrder(
                        DwdRiderApplication.getInstance().getRiderId(SearchOrderActivity.this),
                        DwdRiderApplication.getInstance().getCityId(SearchOrderActivity.this),
                        (String) params[0], dispatched);
            }

            public void onGrabFinished(SuccessResult result, Object... paras) {
                // Arguments (true, true) give the row a gray cancel button and set grabbed to true
                // on matching items.
                updateGrabState((String) paras[0], true, true);
                SearchOrderActivity.this.toast(result.successText, Toast.LENGTH_SHORT);
                needRefresh = true;
            }

            @Override
            public void onRpcException(int errorCode, final String errorMessage, String errorSub, Object... params) {
                // With notInCancelState false only the spinner is hidden and the accept label
                // restored; the background and items stay as they were.
                updateGrabState((String) params[0], false, false);
                // Error code 9007 gets a dialog whose single confirm button just dismisses it;
                // every other code gets a toast.
                if (errorCode == 9007) {
                    SearchOrderActivity.this.customAlert(
                            errorMessage,
                            SearchOrderActivity.this.getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SearchOrderActivity.this.dismissAlertDialog();
                                }
                            }, null, null, false);
                } else {
                    SearchOrderActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
                }
            }
        };
        grabRpc.setShowProgressDialog(false);

        cancelGrabRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] paras) {
                onCancelFinished(result, paras);
            }

            @Override
            public Call<SuccessResult> excute(Object... params) {
                return rpcApi.cancelGrabOrder(DwdRiderApplication.getInstance().getRiderId(SearchOrderActivity.this),
                        DwdRiderApplication.getInstance().getCityId(SearchOrderActivity.this), (String) params[0]);
            }

            public void onCancelFinished(SuccessResult result, Object... paras) {
                // Arguments (true, false) give the row an orange accept button and set grabbed to
                // false.
                updateGrabState((String) paras[0], true, false);
                SearchOrderActivity.this.toast(result.successText, Toast.LENGTH_SHORT);
                needRefresh = true;
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String errorSub, Object... params) {
                // On failure the row keeps its cancel label and the items are left alone.
                updateGrabState((String) params[0], false, true);
                SearchOrderActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
            }

        };
        cancelGrabRpc.setShowProgressDialog(false);
    }

    protected void initAdapter() {
        adapter = new OrderGrabAdapter(this, listView);
        adapter.setGrabListener(new OrderGrabAdapter.GrabListener() {
            @Override
            public void onGrab(String orderId) {
                // The adapter calls these with a row's order id, which becomes params[0] in the
                // grab executors.
                grabRpc.startSync(orderId);
            }

            @Override
            public void onCancelGrab(String orderId) {
                cancelGrabRpc.startSync(orderId);
            }
        });
        listView.setAdapter(adapter);

    }

    @UiThread
    void showSearchResult(OrderSelectListResult result) {
        // Clearing first means an empty result also empties the list; items is replaced even when
        // the list is null.
        adapter.clear();
        items = result.list;
        if (result.list != null && result.list.size() > 0) {
            tipsView.setVisibility(View.GONE);
            adapter.addItems(result.list);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        } else {
            //可以展示一个no result的页面
            tipsView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @UiThread
    void setLoading(boolean loading) {
        adapter.setLoading(loading);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Without a change no result is set, so the caller gets the Activity default,
        // RESULT_CANCELED.
        if (needRefresh) {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @UiThread
    public void updateGrabState(String orderId, boolean notInCancelState, Boolean isCanceling) {
        ProgressBar progressBar = (ProgressBar) listView.findViewWithTag(orderId);
        Button button = (Button) listView.findViewWithTag(orderId + "_b");
        if (progressBar != null && button != null) {
            progressBar.setVisibility(View.GONE);
            if (!notInCancelState) {
                button.setText(isCanceling ? getString(R.string.dwd_cancel_accept_order) : getString(R.string.dwd_accept_order));
            } else {
                if (button != null) {
                    if (isCanceling) {
                        button.setBackgroundResource(R.drawable.dwd_gray_btn_selector);
                        button.setText(getString(R.string.dwd_cancel_accept_order));
                    } else {
                        button.setBackgroundResource(R.drawable.dwd_orange_btn_selector);
                        button.setText(getString(R.string.dwd_accept_order));
                    }
                }

                // Every item whose orderId matches gets grabbed set to isCanceling.
                if (items != null && items.size() > 0) {
                    for (OrderSelectItem item : items) {
                        if (TextUtils.equals(orderId, item.orderId)) {
                            item.grabbed = isCanceling;
                        }
                    }
                }
            }
        }
    }
}

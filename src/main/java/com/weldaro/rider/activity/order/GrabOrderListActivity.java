/*
 * Shows a rider the orders they can grab, either for a resident shop (orderType 0, with shop name,
 * address, resident time and a searchable list) or citywide (orderType 1). The rider can pull to
 * refresh, search, load further pages and open a map to the shop. Three RpcExcutor instances drive
 * the screen: loadExecutor fetches page 1 and replaces the list, nextPageExecutor fetches the page
 * after orderAdapter.currentPage and appends it, and grabExecutor submits a grab whose success
 * sets needRefresh. Both list loaders end in showOrderResult, which switches the headers, tips and
 * search bar and keeps the adapter's page counter and hasMore flag. Leaving always goes through
 * exitActivity, which returns to the launcher with a refresh flag when needRefresh is set.
 */
package com.weldaro.rider.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.SpannableUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.adapter.GrabOrderListAdapter;
import com.weldaro.rider.adapter.IOnLoadMoreListener;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.DataHolder;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.util.MapPathUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit2.Call;

@EActivity(R.layout.dwd_grab_order_list)
public class GrabOrderListActivity extends BaseActivity {

    @ViewById(R.id.dwd_grab_order_list_pull_refresh_view)
    PullRefreshView pullRefreshView;

    @ViewById(R.id.dwd_grab_order_list)
    ListView orderListView;

    @ViewById(R.id.dwd_grab_list_tips_layout)
    View tipsLayout;


    @ViewById(resName = "action_bar")
    TitleBar titleBar;

    @StringRes(R.string.dwd_map_refer)
    String mapRefer;

    @ViewById(R.id.dwd_shop_name_view)
    TextView shopNameView;

    @ViewById(R.id.dwd_has_order_count_view)
    TextView hasOrderCountView;

    @ViewById(R.id.dwd_edit_clear_view)
    View clearView;

    @ViewById(R.id.dwd_shop_address_view)
    TextView shopAddressView;

    @ViewById(R.id.dwd_grab_search_layout)
    View searchLayout;

    @ViewById(R.id.dwd_grab_resident_list_header_layout)
    View residentListHeaderLayout;

    @ViewById(R.id.dwd_grab_city_order_header_view)
    TextView cityOrderHeaderView;
    @ViewById(R.id.dwd_shop_address_icon_view)
    View shopAddressIconView;

    @ViewById(R.id.dwd_grab_refresh_btn)
    Button refreshButton;
    @ViewById(R.id.dwd_resident_time_view)
    TextView residentTimeView;
    @ViewById(R.id.dwd_search_grab_order_edit)
    EditText searchEdit;
    int shopLat;
    int shopLng;
    String shopName;
    int orderCount;
    RpcExcutor<GrabOrderListResult> loadExecutor;
    private RpcExcutor<GrabOrderListResult> nextPageExecutor;
    RpcExcutor<SuccessResult> grabExecutor;
    boolean isRequesting;
    private boolean isFromPush;
    boolean needRefresh;
    long lastRefreshTime;
    long requestStartTime;
    String keyword;
    GrabOrderListAdapter orderAdapter;

    private GrabOrderListResult cachedResult;
    GrabOrderListHandler uiHandler = new GrabOrderListHandler(this);
    private PullRefreshView.RefreshListener pullRefreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the subclass calls setContentView, which triggers setupViews, so setupViews
        // can show this result without a network call; a null result makes it load page 1 instead.
        cachedResult = (GrabOrderListResult) DataHolder.getInstance().retrieve("ORDER");
        isFromPush = getIntent().getBooleanExtra("is_from_push", false);
        // The only source of orderCount (default 0); it is redrawn in the highlighted count line
        // on every showOrderResult.
        orderCount = getIntent().getIntExtra("ORDER_COUNT", 0);
        // Opening from a push always makes leaving go back to the launcher with the refresh flag.
        if (isFromPush) {
            needRefresh = true;
        }
    }

    @AfterViews
    final void setupViews() {
        titleBar.setTitleText(getString(R.string.dwd_grab_order_list_title));
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        // Must come before setupListView, because the adapter receives nextPageExecutor in its
        // constructor and grabExecutor as a field; the reverse order would hand it nulls.
        createExecutors();
        setupListView();
        setLoadMoreEnabled(true);
        KeyboardUtil.hideSoftInput(this, searchEdit.getWindowToken());
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text; empty or null text hides it.
                int visible = TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE;
                clearView.setVisibility(visible);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The submitted text is kept in keyword so that later pulls, the refresh
                    // button and load-more reuse the same filter; returning true consumes only the
                    // search action, so other actions fall through.
                    keyword = searchEdit.getText() != null ? searchEdit.getText().toString() : "";
                    loadExecutor.start(keyword);
                    return true;
                }
                return false;
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads page 1 with the last submitted keyword, which is null until a search
                // action has set it.
                loadExecutor.start(keyword);
            }
        });
        if (cachedResult != null) {
            // Index 0 treats the cached data as a replacing first page; the call is posted to the
            // main thread, so it runs after setupViews returns.
            showOrderResult(cachedResult, 0);
        } else {
            // Without a cache the first load searches with an empty keyword.
            loadExecutor.start("");
        }
        shopAddressIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) return;
                Intent intentMap = MapPathUtils.getMapIntent(GrabOrderListActivity.this, shopLat, shopLng, shopName, mapRefer);
                // getMapIntent can return null, in which case nothing is started.
                if (intentMap != null) {
                    startActivity(intentMap);
                }
            }
        });
    }

    private void setupListView() {
        pullRefreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadExecutor.start(keyword);
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                // Each call inflates a new overview with no parent.
                return (PullRefreshView.OverView) getLayoutInflater().inflate(R.layout.framework_pullrefresh_overview, null);
            }
        };
        pullRefreshView.setRefreshListener(pullRefreshListener);
        pullRefreshView.setEnablePull(true);
        // The adapter's load-more callback below starts nextPageExecutor with whatever keyword is
        // current at that moment.
        orderAdapter = new GrabOrderListAdapter(this, orderListView, nextPageExecutor);
        orderAdapter.onLoadMoreListener = new IOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                nextPageExecutor.start(keyword);
            }
        };
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(orderAdapter);
        // Stored on the adapter because finishRefresh reaches the pull view through it.
        orderAdapter.pullRefreshView = pullRefreshView;
        orderAdapter.grabExecutor = grabExecutor;
    }

    private void createExecutors() {
        // Loads page 1 and replaces the list; isRequesting stays true while it runs.
        loadExecutor = new RpcExcutor<GrabOrderListResult>(this) {
            @Override
            public void onRpcFinish(GrabOrderListResult grabOrderListResult, Object... params) {
                GrabOrderListActivity.this.isRequesting = false;
                // Set before showOrderResult, which never increments it for index 0, so after a
                // page-1 load the next load-more asks for page 2.
                orderAdapter.currentPage = 1;
                showOrderResult(grabOrderListResult, 0);
                finishRefresh();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                GrabOrderListActivity.this.isRequesting = false;
                super.onRpcException(errorCode, errorMsg, detail, params);
                // On failure as on success, so the pull indicator never stays spinning.
                finishRefresh();
            }

            @Override
            public Call<GrabOrderListResult> excute(Object... params) {
                GrabOrderListActivity.this.isRequesting = true;
                return GrabOrderListActivity.this.loadFirstPage(GrabOrderListActivity.this.loadExecutor, params);
            }
        };
        // Page-1 loads show a progress dialog but no network-error view; next-page loads show
        // neither.
        loadExecutor.setShowNetworkErrorView(false);
        loadExecutor.setShowProgressDialog(true);
        nextPageExecutor = new RpcExcutor<GrabOrderListResult>(this) {
            @Override
            public void onRpcFinish(GrabOrderListResult grabOrderListResult, Object... params) {
                // Index 1 appends; a non-empty page moves currentPage on, for example from 1 to 2
                // after page 2 arrives, while an empty page leaves it at 1, so the next load-more
                // asks for page 2 again.
                showOrderResult(grabOrderListResult, 1);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                super.onRpcException(errorCode, errorMsg, detail, params);
                // A visible tips layout means no list is shown, so load-more is switched off;
                // otherwise it stays on, so scrolling can retry the failed page.
                if (tipsLayout.getVisibility() == View.VISIBLE) {
                    setLoadMoreEnabled(false);
                } else {
                    setLoadMoreEnabled(true);
                }
            }

            @Override
            public Call<GrabOrderListResult> excute(Object... params) {
                // Asks for currentPage + 1 without touching the counter, which moves only in
                // showOrderResult.
                return GrabOrderListActivity.this.loadNextPage(GrabOrderListActivity.this.nextPageExecutor, params);
            }
        };
        nextPageExecutor.setShowProgressDialog(false);
        nextPageExecutor.setShowNetworkErrorView(false);
        grabExecutor = new RpcExcutor<SuccessResult>(this) {
            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                isRequesting = false;
                // the launcher has to reload its orders when this screen is left
                GrabOrderListActivity.this.needRefresh = true;
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                isRequesting = false;
                super.onRpcException(errorCode, errorMsg, detail, params);
            }

            @Override
            public Call<SuccessResult> excute(Object... params) {
                GrabOrderListActivity.this.isRequesting = true;
                // The caller must start grabExecutor with a String as its first parameter, or this
                // cast throws.
                return rpcApi.grabOrder(DwdRiderApplication.getInstance().getRiderId(GrabOrderListActivity.this),
                        DwdRiderApplication.getInstance().getCityId(GrabOrderListActivity.this), (String) params[0], 0);
            }
        };
        grabExecutor.setShowProgressDialog(true);
    }


    @UiThread
    void finishRefresh() {
        // Reached through the adapter's field set in setupListView; @UiThread posts it, so the
        // executor callbacks can call it from any thread.
        orderAdapter.pullRefreshView.refreshFinished();
    }

    private Call<GrabOrderListResult> loadNextPage(RpcExcutor<GrabOrderListResult> executor, Object... params) {
        // With currentPage 3 this requests page 4.
        return requestOrderList(executor, orderAdapter.currentPage + 1, params);
    }

    private Call<GrabOrderListResult> loadFirstPage(RpcExcutor<GrabOrderListResult> executor, Object... params) {
        // Always requests page 1; the page counter is reset only once that page comes back, so
        // a failed load leaves it matching the list still shown.
        return requestOrderList(executor, 1, params);
    }

    // params[0] is the search keyword
    private Call<GrabOrderListResult> requestOrderList(RpcExcutor<GrabOrderListResult> executor, int currentPage, Object... params) {
        // Location comes from the application's static lat and lng at send time, so each page uses
        // the position current when it is requested.
        return executor.rpcApi.getGrabOrderList(
                DwdRiderApplication.getInstance().getRiderId(this), DwdRiderApplication.getInstance().getCityId(this),
                currentPage, (String) params[0], DwdRiderApplication.lat, DwdRiderApplication.lng);
    }

    /**
     * The View parameter lets this act as a click handler; clearing the text also hides the clear
     * icon through the text watcher, and the keyboard is hidden only while the input method is
     * active.
     */
    public void clearEdit(View view) {
        searchEdit.setText("");
        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // currentIndex 0 replaces the list, any other value appends a further page
    @UiThread
    void showOrderResult(GrabOrderListResult result, int currentIndex) {
        // Type 0 fills the shop header and stores the coordinates the map icon uses; type 1 shows
        // the citywide header, whose text depends on whether any orders came back; any other type
        // leaves both headers as they were.
        switch (result.orderType) {
            case 0: {
                shopLat = result.shopLat;
                shopLng = result.shopLng;
                shopName = result.shopName;
                shopNameView.setText(result.shopName);
                shopAddressView.setText(result.shopAddr);
                // An empty or null resident time shows a fixed placeholder.
                residentTimeView.setText(TextUtils.isEmpty(result.residentTm) ? "无" : result.residentTm);
                residentListHeaderLayout.setVisibility(View.VISIBLE);
                cityOrderHeaderView.setVisibility(View.GONE);
            }
            break;
            case 1: {
                residentListHeaderLayout.setVisibility(View.GONE);
                cityOrderHeaderView.setVisibility(View.VISIBLE);
                if (result.orderList == null || result.orderList.size() <= 0) {
                    cityOrderHeaderView.setText(getString(R.string.dwd_grab_city_with_no_order_tips));
                } else {
                    cityOrderHeaderView.setText(getString(R.string.dwd_grab_city_order_header_tips));
                }
            }
            break;
        }
        if (result.orderList != null && result.orderList.size() > 0) {
            if (currentIndex == 0) {
                orderAdapter.clear();
            } else {
                orderAdapter.currentPage++;
            }
            orderListView.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
            // With orders present, the search bar is shown only for resident lists.
            searchLayout.setVisibility(result.orderType == 0 ? View.VISIBLE : View.GONE);
            orderAdapter.setOrderType(result.orderType);
            orderAdapter.addOrders(result.orderList);
            orderAdapter.notifyDataSetChanged();
            // Taken from the server's page numbers: page 2 of 3 gives true, page 3 of 3 gives
            // false.
            orderAdapter.hasMore = result.currentPage < result.pageCount ? true : false;
        } else if (currentIndex == 0) {
            // An empty first page hides the whole list and shows the tips layout; an empty
            // appended page keeps the orders already shown.
            orderListView.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
            // && binds before ||, so the bar is hidden for a resident list with no keyword and for
            // a citywide list, and shown for a resident search that matched nothing, so the rider
            // can change it, and for any other type.
            searchLayout.setVisibility(result.orderType == 0 && TextUtils.isEmpty(keyword) ||
                    result.orderType == 1 ? View.GONE : View.VISIBLE);
        }
        hasOrderCountView.setText(SpannableUtils.highlight(
                getResources().getColor(R.color.orange_color),
                getString(R.string.dwd_current_has_order_count_tips, orderCount),
                String.valueOf(orderCount)));
        // Re-enabled after every result, including an empty appended page.
        setLoadMoreEnabled(true);
    }

    @UiThread
    void setLoadMoreEnabled(boolean b) {
        orderAdapter.setLoadMoreEnabled(b);
    }

    public void close(View view) {
        exitActivity();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    final void exitActivity() {
        // needRefresh is set by opening from a push or by a successful grab; in those cases the
        // launcher gets refresh=true, otherwise the screen just finishes.
        if (needRefresh) {
            Intent intent = new Intent(this, LauncherActivity_.class);
            intent.putExtra("refresh", true);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            // A null token removes every pending callback and message before the field is dropped.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroy();
    }

}

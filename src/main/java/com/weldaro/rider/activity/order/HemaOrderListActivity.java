/*
 * Shows the goods of one order in a list and lets the rider reject goods from it. Once the views
 * are bound, initViews reads the order id, order type and jump source from the launching intent,
 * wires the back button and calls loadGoodsList. loadGoodsList sends an RPC with the city, rider,
 * order, source and type parameters. The first successful answer creates the adapter over a local
 * goodsList, and later answers refill that same list in place. A reject, a reject callback or a
 * REFRESH_HEMA_GOODS_LIST event all reload the list; the event bus subscription lasts from
 * initViews until onDestroy.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.HemaGoodsListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.HemaOrderEvent;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.model.HemaGoodsItem;
import com.weldaro.rider.model.HemaGoodsListResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.OrderQueryApiManager;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HemaOrderListActivity extends BaseDaggerActivity {
    /**
     * titleBar and listView stay null here; they are assigned when the content view is set, which
     * happens before initViews runs.
     */
    TitleBar titleBar;
    ListView listView;
    @Inject
    OrderQueryApiManager orderQueryApiManager;

    private String orderId;
    private String cityId;
    private String riderId;
    /**
     * Defaults to 0 when the intent has no "orderType" extra, and is sent as a string such as "0".
     */
    private int orderType;
    private HemaGoodsListAdapter adapter;
    private ArrayList<HemaGoodsItem> goodsList;
    private String jumpFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields from the activity component.
        getActivityComponent().inject(this);
        // cityId and riderId are read once at creation, so every later reload sends these same
        // values.
        cityId= DwdRiderApplication.getInstance().getCityId();
        riderId=DwdRiderApplication.getInstance().getRiderId();

    }

    /**
     * Needs titleBar and listView to be bound already, and reads the intent only when one is
     * present.
     */
    void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            orderType = intent.getIntExtra("orderType", 0);
            jumpFrom = intent.getStringExtra("jump_from");
        }
        titleBar.setTitleText(getString(R.string.dwd_goods_detail));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With a null or empty order id, a toast is shown and no request is sent. The event
        // subscription below still registers, so a refresh event would still call loadGoodsList.
        if (TextUtils.isEmpty(orderId)){
            toast("订单号不能为空");
        }else{
            loadGoodsList();
        }
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void loadGoodsList(){
        final int jumpFromFlag;
        // Only a jump_from of exactly "1" gives flag 1. For example, null, "", "0" and "2" all
        // give 0.
        if (TextUtils.isEmpty(jumpFrom)
                || TextUtils.equals(jumpFrom, "0")
                || !TextUtils.equals(jumpFrom, "1")) {
            jumpFromFlag = 0;
        } else {
            jumpFromFlag = 1;
        }
        new MtopRpcExcutor<HemaGoodsListResult>(this, HemaGoodsListResult.class) {
            @Override
            public CNMtopRequest excute(Object... params) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.querygateway.hema.queryHemaDetail");
                request.setVersion("1.0");
                Map<String, String> map = new HashMap<String, String>();
                map.put("cityId", cityId);
                map.put("riderId", riderId);
                map.put("orderId", orderId);
                // Carries the flag computed above as "0" or "1".
                map.put("source", String.valueOf(jumpFromFlag) );
                map.put("orderType", orderType + "");
                request.dataParams = map;
                return request;
            }

            @Override
            public void onRpcFinish(HemaGoodsListResult result, Object... pas) {
                // A null result or null goodsList leaves the shown list as it is. Errors also
                // leave it as it is; onRpcException shows the error message.
                if (result != null && result.goodsList != null){
                    // Both adapter and goodsList are null until the first successful answer, so
                    // this branch runs once and later answers take the else branch.
                    if (adapter == null || goodsList == null) {
                        goodsList = new ArrayList<HemaGoodsItem>();
                        goodsList.addAll(result.goodsList);
                        // The adapter is built over goodsList itself, so the in-place clear and
                        // addAll below update the view without a new adapter.
                        adapter = new HemaGoodsListAdapter(HemaOrderListActivity.this, false, goodsList, new HemaOrderManager.HemaOrderListener() {
                            @Override
                            public void onRejectGoods(HemaGoodsItem item) {
                                // A new manager is made for each rejection. It gets the shared
                                // goodsList, the item's ids and a listener whose callbacks both
                                // reload the whole list from the server.
                                new HemaOrderManager(HemaOrderListActivity.this)
                                        .rejectGoods(null, goodsList, item,orderId,item.goodsId, item.skuId, new HemaOrderManager.HemaOrderListener() {
                                            @Override
                                            public void rejectGoodsSuccess() {
                                                loadGoodsList();
                                            }

                                            @Override
                                            public void refreshList() {
                                                loadGoodsList();
                                            }
                                        }, 1);
                            }
                        });
                        listView.setAdapter(adapter);
                    } else {
                        // Replaces the contents in place. For example, 5 shown items followed by
                        // an answer with 3 leaves 3 items.
                        goodsList.clear();
                        goodsList.addAll(result.goodsList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onRpcException(int errCode, String errMsg, String description, Object... pas) {
                // The shown list is left as it was; only the error message is toasted.
                HemaOrderListActivity.this.toast(errMsg);
            }
        }.start(new Object[0]);
    }

    @Subscribe
    public void onMessageEvent(HemaOrderEvent event) {
        // A null event and any type other than REFRESH_HEMA_GOODS_LIST are ignored.
        if (event == null) return;
        switch (event.type) {
            case REFRESH_HEMA_GOODS_LIST:
                loadGoodsList();

                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // getClass() gives the runtime class, so when the activity is started through
        // HemaOrderListActivity_ the key is "HemaOrderListActivity_".
        ApiListenreCallBackRepo.removeApiListener(getClass().getSimpleName(), true);
    }

    @Override
    public void finish() {
        // The result is RESULT_OK on every finish, including the back button, so the caller cannot
        // tell a change from a plain exit.
        setResult(RESULT_OK);
        super.finish();
    }
}

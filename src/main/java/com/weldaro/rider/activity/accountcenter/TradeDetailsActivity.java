/*
 * Shows the details of one account trade or withdrawal for the rider. loadDetail reads the trade
 * id and a type from the launching intent and starts one of two RPC executors: type 3 asks for
 * withdrawal details, and any other type asks for trade details. Both results land in showDetail,
 * which fills the shared header and then either lists the withdrawal phases or inflates one row
 * per trade detail item, wiring clickable rows to order, web or weex pages. loadDetail expects
 * every view field and titleText to be assigned before it runs, and the help and online service
 * clicks go through onClick.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.model.TradeDetailItem;
import com.weldaro.rider.model.TradeDetailResult;
import com.weldaro.rider.model.WithdrawalDetails;
import com.weldaro.rider.model.WithdrawalOperation;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.TradeDescriptionView;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.TakeOutOperationsItem;
import com.weldaro.rider.widget.TakeOutOperationsItem_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * 交易详情页面
 */
public class TradeDetailsActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout drawAccountTabLayout;

    LinearLayout commonTabLayout;

    LinearLayout accountDescriptLayout;

    TextView titleView;

    TextView backView;

    TextView onlineServiceView;

    TextView accountText;

    TextView totalNumberView;

    TextView descriptView;

    View headerLayout;

    TextView helpView;

    String titleText;

    /**
     * Sent as the third trade detail argument and as "is_history_tab" when opening an order. It
     * stays -1 when the intent carries no "isHistoryOrder" extra, and it is not parsed on the
     * withdrawal path.
     */
    int isHistoryOrder = -1;
    /**
     * Null until a trade detail response arrives; onClick checks it before reading helpStr, while
     * the withdrawal field below is read only on the type 3 path.
     */
    TradeDetailResult tradeDetail = null;
    WithdrawalDetails withdrawalDetails = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Type and isHistoryOrder arrive as string extras and are parsed with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException; a missing or empty "type" leaves the field
     * at 0, which takes the trade detail path. initRpcExecutors must run before either start call,
     * because the executors are null until then. If the intent is null no request is made, but the
     * click listeners are still set.
     */
    void loadDetail(){
        titleView.setText(titleText);
        backView.setOnClickListener(this);
        initRpcExecutors();
        Intent intent = getIntent();
        if(intent != null){
            String tradeId = intent.getStringExtra("tradeId");
            if(!TextUtils.isEmpty(intent.getStringExtra("type"))) {
                type = Integer.valueOf(intent.getStringExtra("type"));
            }
            // Type 3 is the withdrawal case that showDetail also checks; tradeId alone identifies
            // the withdrawal, so isHistoryOrder is not parsed on this branch.
            if(3 == type){
                withdrawalDetailsRpc.start(tradeId);
            }else {
                if(!TextUtils.isEmpty(intent.getStringExtra("isHistoryOrder"))){
                    isHistoryOrder = Integer.valueOf(intent.getStringExtra("isHistoryOrder"));
                }
                tradeDetailRpc.start(tradeId, type, isHistoryOrder);
            }
        }
        helpView.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
    }

    /**
     * Both are created in initRpcExecutors on each loadDetail; each passes its response to
     * showDetail and toasts the error message on failure.
     */
    private RpcExcutor<TradeDetailResult> tradeDetailRpc;
    private RpcExcutor<WithdrawalDetails> withdrawalDetailsRpc;

    /**
     * Read by loadDetail and showDetail: 3 selects the withdrawal layout, and every other value
     * selects the common item list.
     */
    private  int type;
    private boolean pendingFlag;
    private void initRpcExecutors(){

        // excute casts its arguments by position, so start must be given tradeId as a String, then
        // type and isHistoryOrder as ints, which autobox to Integer; any other order or type makes
        // the casts throw ClassCastException.
        tradeDetailRpc = new RpcExcutor<TradeDetailResult>(this, 0){

            @Override
            public void onRpcFinish(TradeDetailResult result, Object[] args) {
                showDetail(result);
            }

            @Override
            public Call<TradeDetailResult> excute(Object... args) {
                // City and rider id come from the application instance at call time, not from the
                // intent.
                return rpcApi.getTradeDetail(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String)args[0],
                        (Integer) args[1],
                        (Integer)args[2]);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String showToast, Object[] args) {
                TradeDetailsActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
            }
        };

        withdrawalDetailsRpc = new RpcExcutor<WithdrawalDetails>(this, 0){

            @Override
            public void onRpcFinish(WithdrawalDetails withdrawalDetails, Object[] args) {
                showDetail(withdrawalDetails);
            }

            @Override
            public Call excute(Object... args) {
                return rpcApi.getWithdrawalDetails(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String)args[0]);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String showToast, Object[] args) {
                TradeDetailsActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Copies the type field into a local before branching. The response object decides which field
     * is filled, but the type decides which layout is shown, so the two must agree: type 3 reads
     * withdrawalDetails and anything else reads tradeDetail. A null response leaves the header
     * visible with nothing filled in. Each call appends rows to commonTabLayout or
     * accountDescriptLayout without removing earlier ones.
     */
    private void showDetail(Object object) {
        headerLayout.setVisibility(View.VISIBLE);
        int type = this.type;
        if(null != object) {
            if (object instanceof WithdrawalDetails) {
                this.withdrawalDetails = (WithdrawalDetails) object;
                totalNumberView.setText(String.valueOf(withdrawalDetails.amount));
                descriptView.setText(withdrawalDetails.statusText);
            }else if(object instanceof TradeDetailResult){
                this.tradeDetail = (TradeDetailResult)object;
                totalNumberView.setText(String.valueOf(tradeDetail.cost));
                descriptView.setText(tradeDetail.desc);
                // helpStr holds a label and a target separated by a pipe; only the part before the
                // pipe is shown here, and onClick opens the part after it. split drops trailing
                // empty strings, so "Help|" yields one element and the help view stays hidden,
                // while "Help|x" yields two and shows "Help".
                if(!TextUtils.isEmpty(tradeDetail.helpStr) && tradeDetail.helpStr.contains("|")){
                    String[] strs = tradeDetail.helpStr.split("\\|");
                    if(strs != null && strs.length > 1){
                        helpView.setVisibility(View.VISIBLE);
                        helpView.setText(strs[0]);
                    }
                }
            }
            //如果是提现的话显示的布局不一样
            if(3 == type){
                drawAccountTabLayout.setVisibility(View.VISIBLE);
                commonTabLayout.setVisibility(View.GONE);
                accountText.setText(withdrawalDetails.account);
                addWithdrawalPhases(withdrawalDetails);
            }else{
                drawAccountTabLayout.setVisibility(View.GONE);
                commonTabLayout.setVisibility(View.VISIBLE);

                // Null items are skipped; every other item gets its own inflated row, added to
                // commonTabLayout in list order.
                if (tradeDetail.list != null && tradeDetail.list.size() > 0) {
                    for (int i = 0; i < tradeDetail.list.size(); i++) {
                        final TradeDetailItem item = tradeDetail.list.get(i);
                        if(item != null){
                            View commonView = LayoutInflater.from(this).inflate(R.layout.dwd_trade_detail_item_layout,null);
                            LinearLayout commonItemLayout = (LinearLayout) commonView.findViewById(R.id.dwd_trade_common_layout);
                            LinearLayout descriptLayout = (LinearLayout) commonView.findViewById(R.id.dwd_common_desc_layout);
                            TextView name = (TextView) commonView.findViewById(R.id.dwd_trade_common_name);
                            TextView value = (TextView) commonView.findViewById(R.id.dwd_trade_common_value);
                            TextView descText = (TextView) commonView.findViewById(R.id.dwd_desc_text);
                            // An empty desc makes a plain name and value row; a non-empty desc
                            // hides that row and shows a description block headed by the item
                            // name.
                            if(TextUtils.isEmpty(item.desc)){
                                commonItemLayout.setVisibility(View.VISIBLE);
                                descriptLayout.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(item.name)){
                                    name.setText(item.name);
                                }
                                if(!TextUtils.isEmpty(item.value)){
                                    value.setText(item.value);
                                }
                                // Only rows with clickable == 1 get an arrow and a click handler;
                                // for the others the compound drawables are cleared.
                                if(1 == item.clickable){
                                    Drawable drawable= getResources().getDrawable(R.drawable.dwd_right_arrow);
                                    // setCompoundDrawables draws with the bounds already on the
                                    // drawable, so they are set first, using the intrinsic width
                                    // and the minimum height.
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                    value.setCompoundDrawables(null, null, drawable, null);
                                    commonView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Forward codes: 1 opens order details, 2 an H5 page,
                                            // 3 an express order weex page, and 4 a weex page
                                            // taken from forwardUrl. Any other code, or a missing
                                            // id or url, does nothing.
                                            switch (item.forward){
                                                case 1:
                                                    //订单详情
                                                    if(!TextUtils.isEmpty(item.id)) {
                                                        Intent intent = new Intent(TradeDetailsActivity.this, OrderDetailsActivity_.class);
                                                        // ORDER_TIME falls back to an empty string when
                                                        // insTm is empty, so the extra is always present;
                                                        // isHistory is always true from this screen.
                                                        intent.putExtra("orderId", String.valueOf(item.id));
                                                        if (!TextUtils.isEmpty(tradeDetail.insTm)) {
                                                            intent.putExtra("ORDER_TIME", tradeDetail.insTm);
                                                        } else {
                                                            intent.putExtra("ORDER_TIME", "");
                                                        }
                                                        intent.putExtra("isHistory", true);
                                                        intent.putExtra("is_history_tab", isHistoryOrder);
                                                        startActivity(intent);
                                                    }
                                                    break;
                                                case 2:
                                                    //h5链接
                                                    if(!TextUtils.isEmpty(item.forwardUrl)) {
                                                        Intent intent1 = new Intent(TradeDetailsActivity.this, WebviewActivity_.class);
                                                        intent1.putExtra("WEBVIEW_URL", item.forwardUrl);
                                                        startActivity(intent1);
                                                    }
                                                    break;
                                                case 3:
                                                    //速送订单详情，参数传递的是速递订单id
                                                    if(!TextUtils.isEmpty(item.id)){
                                                        // With item.id "42" this builds the weex path
                                                        // express/ExpressOrderDetails.js?orderId=42.
                                                        String result = String.format("express/ExpressOrderDetails.js?orderId=%s", item.id);
                                                        FlashWeexManager.getInstance().startActivityFromWeex(TradeDetailsActivity.this,result);
                                                    }
                                                    break;
                                                case 4:
                                                    if(TextUtils.isEmpty(item.forwardUrl)){
                                                        return ;
                                                    }else{ // 打开一个weex页面
                                                        // The analytics event is sent only if starting the
                                                        // weex page did not throw; any exception is logged
                                                        // with the url, and the click otherwise has no
                                                        // effect.
                                                        try {
                                                            FlashWeexManager.getInstance().startActivityFromWeex(TradeDetailsActivity.this,item.forwardUrl);
                                                            if(!TextUtils.isEmpty(item.burialPoint)){
                                                                MobclickAgent.onEvent(TradeDetailsActivity.this,item.burialPoint);
                                                            }
                                                        }catch (Exception e){
                                                            Log.e("TradeDetailsActivity", "Failed to open weex page: " + item.forwardUrl, e);
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                                }else{
                                    value.setCompoundDrawables(null,null,null,null);
                                }
                            }
                            else{
                                commonItemLayout.setVisibility(View.GONE);
                                descriptLayout.setVisibility(View.VISIBLE);
                                if(!TextUtils.isEmpty(item.name)) {
                                    descText.setText(item.name);
                                }
                                appendDescription(item.desc, descriptLayout);
                            }
                            commonTabLayout.addView(commonView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits description on a literal pipe into one entry per segment: "a|b|c" gives three
     * entries, and text without a pipe gives one. The list from Arrays.asList is fixed size.
     * description must not be null; showDetail only calls this with a non-empty desc.
     */
    public void appendDescription(String description, LinearLayout layout){
        TradeDescriptionView descriptionView = new TradeDescriptionView(this);
        List<String> events = new ArrayList<String>();
        if(description.indexOf("|") > -1){
            events = Arrays.asList(description.split("\\|"));
        }else{
            events = Arrays.asList(description);
        }
        descriptionView.setItems(events, this);
        descriptionView.setValues();
        layout.addView(descriptionView);
    }

    /**
     * Adds one operation item per phase in list order, so the first phase sits on top. Every item
     * except the last shows its bottom line: with three phases, items 0 and 1 show it and item 2
     * does not. Only the last item gets a status color, the c11 color when the withdrawal status
     * is 9 and black otherwise. Null or empty phases add nothing.
     */
    public void addWithdrawalPhases(WithdrawalDetails withdrawalDetails){
        List<WithdrawalOperation> phases = withdrawalDetails.phases;
        if(phases != null && phases.size() > 0) {
            for (int i = 0; i < phases.size(); i++) {
                TakeOutOperationsItem operationItem = TakeOutOperationsItem_.build(this);
                WithdrawalOperation operation = phases.get(i);
                operationItem.setValue(operation.name, operation.tips, operation.date);
                operationItem.setBottomLineVisibility(i != phases.size() - 1);
                if(i == phases.size() - 1){
                    operationItem.setStatusTextColor(withdrawalDetails.status == 9 ?  getResources().getColor(R.color.c11_dwd) : getResources().getColor(R.color.black_color));
                }
                accountDescriptLayout.addView(operationItem);
            }
        }
    }

    /**
     * Dispatches by view id for the back, help and online service views that loadDetail registers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_view:
                finish();
                break;
            case R.id.dwd_help_view:
                //跳转至帮助页面
                if(null != tradeDetail && !TextUtils.isEmpty(tradeDetail.helpStr) && tradeDetail.helpStr.contains("|")){
                    String[] strs = tradeDetail.helpStr.split("\\|");
                    if(strs != null && strs.length > 1){
                        Intent intent = new Intent(TradeDetailsActivity.this, WebviewActivity_.class);
                        intent.putExtra("WEBVIEW_URL", strs[1]);
                        intent.putExtra("WEBVIEW_TYPE", 10041);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.dwd_online_customer_service:
                //在线客服
                MobclickAgent.onEvent(this, "contact_online_customer_service");
                OnlineServiceManager manager = new OnlineServiceManager(this);
                manager.gotoOnlineService();
                break;
        }
    }

    /**
     * 拨打客服电话
     */
    private void showCallAlert(String message, final String phone) {
        // Shows a dialog with call and cancel buttons. Call logs an analytics event, dismisses the
        // dialog and dials phone through PhoneUtils; cancel only dismisses it. The final true is
        // passed straight through to customAlert.
        customAlert(message, getString(R.string.call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TradeDetailsActivity.this, "cancel_order_call");
                dismissAlertDialog();
                PhoneUtils.call(TradeDetailsActivity.this, phone);
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        }, true);
    }
}

/*
 * Lets a rider pick Alipay or a bank card, either to apply for a withdrawal or to bind an account,
 * depending on the BIND_ACCOUNT_WAY extra. Way 1 shows the withdrawal title and the record link.
 * Way 2 shows the bind title and starts accountInfoRpc, whose result marks the accounts already
 * bound and reveals their change links. Both choices open BindAliPayActivity_ under request code
 * 10013. A successful return sets RESULT_OK here, then finishes for way 1 or reloads the accounts
 * for way 2. initRpc runs in onCreate before the views are bound, so accountInfoRpc already exists
 * when initViews may start it.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AccountInfo;
import com.weldaro.rider.model.AccountResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 提现到银行卡或者支付宝
 *
 */
@EActivity(R.layout.dwd_bank_or_alipay)
public class BankOrAlipayActivity extends BaseActivity implements View.OnClickListener{

    @ViewById(R.id.dwd_take_out_title_view)
    TextView titleView;

    @ViewById(R.id.dwd_take_out_list_view)
    TextView takeOutListView;

    @ViewById(R.id.dwd_take_out_alipy)
    TextView takeOutAlipayView;

    @ViewById(R.id.dwd_take_out_bank)
    TextView takeOutBankView;

    @ViewById(R.id.dwd_change_alipy_acount)
    TextView changeAlipayAccountView;

    @ViewById(R.id.dwd_change_bank_acount)
    TextView changeBankAccountView;

    @ViewById(R.id.dwd_alipay_imageview)
    RelativeLayout alipayImageView;

    @ViewById(R.id.dwd_bank_imageview)
    RelativeLayout bankImageView;

    /**
     * Created once in onCreate, and started again after each successful bind in way 2.
     */
    private RpcExcutor<AccountInfo> accountInfoRpc;

    /**
     * 骑手名
     */
    private String riderName;
    /**
     * 余额
     */
    private double balance;

    /**
     * 骑手类型
     */
    private int riderType;

    /**
     * 绑定账号方式
     */
    private int bindAccountWay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRpc();
    }

    @AfterViews
    void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            riderName = intent.getStringExtra("RIDER_NAME");
            // Missing extras fall back to a null name, a 0.0 balance, type 0 and way 0.
            balance = intent.getDoubleExtra("balance", 0.0d);
            riderType = intent.getIntExtra("RIDER_TYPE", 0);
            bindAccountWay =intent.getIntExtra("BIND_ACCOUNT_WAY",0);
        }
        // With a way other than 1 or 2, such as the default 0, no text or visibility is changed
        // and no account request is made.
        updateViewsByWay();
    }

    private void updateViewsByWay(){
        if(bindAccountWay == 1){
            titleView.setText(getString(R.string.dwd_apply_take_out_title));
            takeOutListView.setVisibility(View.VISIBLE);
            takeOutAlipayView.setText(getString(R.string.dwd_take_out_alipy));
            takeOutBankView.setText(getString(R.string.dwd_take_out_bank));
            changeAlipayAccountView.setVisibility(View.GONE);
            changeBankAccountView.setVisibility(View.GONE);
        }else if(bindAccountWay == 2){
            titleView.setText(getString(R.string.dwd_bind));
            takeOutListView.setVisibility(View.GONE);
            changeAlipayAccountView.setVisibility(View.GONE);
            changeBankAccountView.setVisibility(View.GONE);
            takeOutAlipayView.setText(getString(R.string.dwd_bind_alipy));
            takeOutBankView.setText(getString(R.string.dwd_bind_bank));
            accountInfoRpc.start();
        }

    }

    private void initRpc(){
        accountInfoRpc = new RpcExcutor<AccountInfo>(this, 0) {
            @Override
            public void onRpcFinish(AccountInfo o, Object... params) {
                handleAccountInfo(o, params);
            }

            @Override
            public Call<AccountInfo> excute(Object... params) {
                return rpcApi.getWithdrawalInfo(DwdRiderApplication.getInstance().getRiderId(BankOrAlipayActivity.this), DwdRiderApplication.getInstance().getCityId(BankOrAlipayActivity.this));
            }

            @Override
            public void onRpcException(int code, String msg, String msgDetails, Object... params) {
                BankOrAlipayActivity.this.toast(msg, Toast.LENGTH_SHORT);
            }

            public void handleAccountInfo(AccountInfo accountInfo, Object... params) {
                if (accountInfo != null) {
                    // A null info or an empty account list leaves the rows as updateViewsByWay set
                    // them.
                    if (accountInfo.accounts!= null && accountInfo.accounts.size() > 0) {
                        int size = accountInfo.accounts.size();
                        for (int i = 0; i < size; i++) {
                            // Every type other than 90 lands in the bank row, so with two bank
                            // accounts the later one in the list overwrites the earlier one's
                            // text.
                            AccountResult result = accountInfo.accounts.get(i);
                            // 90 为支付宝账号
                            if (result.accountType == 90) {
                                takeOutAlipayView.setText(BankOrAlipayActivity.this.getString(R.string.dwd_yet_bind) + "\n" + result.account);
                                changeAlipayAccountView.setVisibility(View.VISIBLE);
                                // Once an account is bound, its row is made non-clickable, leaving
                                // the change link as the way to reopen the bind screen.
                                alipayImageView.setClickable(false);
                                changeAlipayAccountView.setOnClickListener(BankOrAlipayActivity.this);
                            } else {
                                takeOutBankView.setText(BankOrAlipayActivity.this.getString(R.string.dwd_yet_bind) + "\n" + result.bankName + "\n" + result.account);
                                changeBankAccountView.setVisibility(View.VISIBLE);
                                bankImageView.setClickable(false);
                                changeBankAccountView.setOnClickListener(BankOrAlipayActivity.this);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * 申请提现到支付宝和绑定支付宝
     */
    public void toAlipay(View view) {
        MobclickAgent.onEvent(this, "binding_alipay");
        Intent intent = new Intent();
        intent.setClass(this, BindAliPayActivity_.class);
        // toAlipay and toBank start the same screen with the same extras. They differ only in the
        // value passed to addFlags and in the analytics event name.
        intent.addFlags(0);
        // An empty or null rider name is sent as the placeholder XX.
        intent.putExtra("RIDER_NAME", TextUtils.isEmpty(riderName) ? "XX" : riderName);
        intent.putExtra("balance", balance);
        intent.putExtra("RIDER_TYPE", riderType);
        // The way is forwarded only when it is 1 or 2; otherwise the extra is left out entirely.
        if(bindAccountWay ==1){
            intent.putExtra("BIND_ACCOUNT_WAY",1);
        }else if(bindAccountWay ==2){
            intent.putExtra("BIND_ACCOUNT_WAY",2);
        }
        startActivityForResult(intent, 10013);
    }

    /**
     * 申请提现到银行卡和绑定银行卡
     */
    public void toBank(View view) {
        MobclickAgent.onEvent(this, "binding_bank");
        Intent intent = new Intent();
        intent.setClass(this, BindAliPayActivity_.class);
        intent.addFlags(1);
        intent.putExtra("RIDER_NAME", TextUtils.isEmpty(riderName) ? "XX" : riderName);
        intent.putExtra("balance", balance);
        intent.putExtra("RIDER_TYPE", riderType);
        if(bindAccountWay ==1){
            intent.putExtra("BIND_ACCOUNT_WAY",1);
        }else if(bindAccountWay ==2){
            intent.putExtra("BIND_ACCOUNT_WAY",2);
        }
        startActivityForResult(intent, 10013);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 10013 is handled. The result is passed back to this
        // screen's caller before the screen finishes or reloads.
        if(requestCode == 10013){
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                if(bindAccountWay ==1){
                    finish();
                }else if(bindAccountWay ==2){
                    accountInfoRpc.start();
                }

            }
        }

        // The superclass still sees every result, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提现记录
     */
    public void takeOutList(View view) {
        Intent intent = new Intent(BankOrAlipayActivity.this, TakeOutListActivity_.class);
        startActivity(intent);
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the two change links are routed here. They reuse toAlipay and toBank, so changing
        // an account follows the same path as the first bind.
        switch (v.getId()) {
            case R.id.dwd_change_alipy_acount:
                toAlipay(v);
                break;

            case R.id.dwd_change_bank_acount:
                toBank(v);
                break;
        }
    }

}

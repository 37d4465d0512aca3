/*
 * Lets a logged-in rider enter a bank card number, have its bank detected or pick one from a list,
 * and send the binding to the server. BindBankActivity_ assigns the view fields and then calls
 * initView, which builds two RPC executors: one looks up supported banks for a card number, the
 * other submits the card and a bank id. The last bank-list response is cached in bankList and
 * shared by the card-number watcher, the picker popup and submitApply. selectedBankName carries
 * the rider's choice from the popup wheel to the label and then to the submit step. A successful
 * bind finishes the screen with RESULT_OK.
 */
package com.weldaro.rider.activity.accountcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.BankList;
import com.weldaro.rider.model.BankResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.LoopView;
import com.weldaro.rider.util.EditTextUtils;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * View fields have no access modifier so the subclass in this package can assign them from the
 * layout; they stay null until its onViewChanged runs.
 */
@DRoute(path = "bindBank", interceptor = "login")
public class BindBankActivity extends BaseActivity {
    TitleBar titleBar;
    TextView submitButton;
    EditText accountEditText;
    TextView bankNameView;
    TextView accountBankNameView;
    private String userName;
    PopupWindow bankPopupWindow;
    private RpcExcutor<BankList> bankListRpc;
    WindowManager.LayoutParams windowLayoutParams;
    /**
     * Bank id sent with the bind request; submitApply recomputes it from selectedBankName and sets
     * it to -1 when that name is not in the cached list.
     */
    private int selectedBankId;
    private String selectedBankName;
    /**
     * Last non-null bank-list response; while it is null, selectBank has to query the server
     * before the picker can open.
     */
    private BankList bankList;
    private RpcExcutor<SuccessResult> bindBankRpc;
    /**
     * Decides what the next bank-list response does: true opens the picker, false only fills the
     * bank label with the bank detected for the card.
     */
    private boolean showPopupOnLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only chains to the base class; the layout and initView are run by BindBankActivity_.
        super.onCreate(savedInstanceState);
    }

    void initView() {
        // The rider's name is shown in accountBankNameView as the account holder.
        userName = DwdRiderApplication.getInstance().getRiderName();
        titleBar.setTitleText(getResources().getString(R.string.dwd_bind_bank_title));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The executors must exist before the text watcher below can fire, because it calls
        // bankListRpc.start.
        initRpcExecutors();
        EditTextUtils.setHintTextSize(bankNameView,getString(R.string.dwd_bank_select),14);
        EditTextUtils.setHintTextSize(accountEditText,getString(R.string.dwd_bank_enter_tip),14);
        accountBankNameView.setText(userName);
        // Stays disabled until the card field has text; the watcher below updates this on every
        // edit.
        submitButton.setEnabled(false);
        spaceFilter(accountEditText);
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    submitButton.setEnabled(true);
                }else{
                    submitButton.setEnabled(false);
                }
                // A length of exactly 16 starts a silent bank lookup: typing the 16th digit
                // queries once, while the 17th to 19th digits do not query again.
                if(s.length() == 16){
                    showPopupOnLoad = false;
                    bankListRpc.start(s.toString().trim());
                }
            }
        });
    }

    public void submitApply(View v){

        String account = accountEditText.getText().toString().trim();

        // Accepts only 16 to 19 characters after trimming that do not start with 0; a 15-digit
        // number or 0123456789012345 opens the error dialog, and nothing is sent.
        if(TextUtils.isEmpty(account) || account.length()<16 || account.length()>19 || account.startsWith("0")){
            customAlert(getString(R.string.dwd_bank_account_error), getString(R.string.dwd_bank_account_tip),
                    getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    }, "", null, true);
            return ;
        }
        // A bind needs both a cached bank list and a chosen bank name; otherwise the rider is
        // asked to select a bank.
        if(bankList!=null && bankList.bankList != null){
            if(!TextUtils.isEmpty(selectedBankName)){
                ArrayList<BankResult> resultArrayList = bankList.bankList;
                int size = resultArrayList.size();
                // Maps the chosen name back to its id: each miss writes -1, and a match writes its
                // id and stops. For list [A, B] with B chosen, i=0 sets -1 and then i=1 sets B's
                // id.
                for(int i=0;i<size;i++){
                    if(!TextUtils.isEmpty(selectedBankName) && selectedBankName.equals(resultArrayList.get(i).name)){
                        selectedBankId = resultArrayList.get(i).id;
                        break;
                    }else{
                        selectedBankId = -1;
                    }
                }

                // The int id is boxed here and cast back to Integer in excute, so the order
                // account, id must match obj[0] and obj[1].
                bindBankRpc.start(account,selectedBankId);
            }else{
                toast(getResources().getString(R.string.dwd_select_bank),Toast.LENGTH_SHORT);
            }
        }else{
            toast(getResources().getString(R.string.dwd_select_bank),Toast.LENGTH_SHORT);
        }
    }

    private void initRpcExecutors() {
        // Bind executor: sends the rider id, the city id, the card number and the bank id.
        bindBankRpc = new RpcExcutor<SuccessResult>(BindBankActivity.this, 0) {
            @Override
            public void onRpcFinish(SuccessResult rpcResult, Object[] requestParams) {
                showBindResult(rpcResult, requestParams);
            }

            @Override
            public Call<SuccessResult> excute(Object... obj) {
                return rpcApi.bindAlipayAccount(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId(), (String)obj[0], (Integer)obj[1]);
            }

            private void showBindResult(SuccessResult rpcResult, Object[] requestParams) {
                if (rpcResult != null) {
                    // A null result does nothing and leaves the form open; a non-null one shows
                    // the server's success text and closes the screen with RESULT_OK.
                    BindBankActivity.this.toastWithImage(rpcResult.successText, Toast.LENGTH_SHORT);
                    finishWithResult();
                }
            }

            @Override
            public void onRpcException(int code, String crazyMessage, String responseString, Object... requestParams) {
                // After the base handling, the server message is shown in a dialog whose only
                // button closes it.
                super.onRpcException(code, crazyMessage, responseString, requestParams);
                CustomDialog.showCustom(BindBankActivity.this, crazyMessage, null, BindBankActivity.this.getString(R.string.i_know),
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialog.close();
                            }
                        });
            }
        };

        bankListRpc = new RpcExcutor<BankList>(BindBankActivity.this, 0) {
            @Override
            public void onRpcFinish(BankList rpcResult, Object[] params) {
                handleBankList(rpcResult, params);
            }

            @Override
            public Call<BankList> excute(Object... params) {
                String sessionId = DwdRiderApplication.getInstance().getRiderId();
                String userId = DwdRiderApplication.getInstance().getCityId();
                // The call passes the city id, then the rider id, then the card number.
                return rpcApi.querySupportBank(userId, sessionId, (String) params[0]);
            }

            private void handleBankList(BankList rpcResult, Object[] params) {
                // Null results are ignored, so the cached list and the label keep their earlier
                // values.
                if(rpcResult!=null){
                    bankList = rpcResult;
                    if(showPopupOnLoad){
                        showBankPopup(rpcResult);
                    }else{
                        // Both branches copy the detected bank name and id from the response, so
                        // the label and the selection follow the bank the server matched to the
                        // card.
                        if(!TextUtils.isEmpty(selectedBankName)&&TextUtils.isEmpty(rpcResult.bankName)){
                            selectedBankId = rpcResult.bankId;
                            selectedBankName = rpcResult.bankName;
                        }else{
                            selectedBankName = rpcResult.bankName;
                            selectedBankId = rpcResult.bankId;
                        }
                        bankNameView.setText(selectedBankName);
                    }
                }
            }

            @Override
            public void onRpcException(int code, String crazyMessage, String responseString, Object... params) {
                // A failed lookup only shows a toast; bankList keeps its earlier value, so a
                // picker that was waiting for this response does not open.
                BindBankActivity.this.toast(crazyMessage, Toast.LENGTH_SHORT);
            }
        };
        // This lookup runs without the executor's progress dialog, since it also fires silently
        // while the rider types.
        bankListRpc.setShowProgressDialog(false);
    }

    /**
     * This undoes the dimming from showBankPopup by setting alpha back to 1.0 and dimAmount to 0.
     * It reads bankPopupWindow, so it is only reached from buttons or the dismiss listener of a
     * popup that showBankPopup created.
     */
    private  void restoreWindow() {
        // Runs twice when the cancel or confirm button closes the popup: the first call dismisses
        // it, which fires the dismiss listener and calls this again. On that second call isShowing
        // is already false, so only the window attributes are written.
        if (bankPopupWindow.isShowing()) {
            bankPopupWindow.dismiss();
        }
        windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.alpha = 1.0f;
        windowLayoutParams.dimAmount = 0.0f;
        getWindow().setAttributes(windowLayoutParams);
    }

    /**
     * Without a cached list, queries banks for the current card text and sets showPopupOnLoad so
     * that the response opens the picker; with a cached list, the picker opens at once.
     */
    public void selectBank(View v){
        if(bankList==null){
            showPopupOnLoad = true;
            String account = accountEditText.getText().toString().trim();
            bankListRpc.start(account);
        }else{
            showBankPopup(bankList);
        }
    }

    private void showBankPopup(BankList bankList) {

        // The list can arrive after the activity has begun finishing; in that case no popup is
        // created.
        if(this.isFinishing()){
            return ;
        }
        KeyboardUtil.hideSoftInput(BindBankActivity.this, getCurrentFocus().getApplicationWindowToken());
        windowLayoutParams = getWindow().getAttributes();
        // Alpha 0.3 fades the activity, and dimAmount 0.5 with FLAG_DIM_BEHIND darkens it while
        // the picker is open. These values are applied only after the popup content is bound.
        windowLayoutParams.alpha = 0.3f;
        windowLayoutParams.dimAmount = 0.5f;
        // A new popup is built on every call, full width and as tall as its content, and it
        // replaces the reference that restoreWindow reads.
        bankPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.dwd_choose_bank,
                null);

        bindPopupContent(view,bankList);

        this.getWindow().setAttributes(windowLayoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bankPopupWindow.setContentView(view);
        bankPopupWindow.setFocusable(true);
        // Because the popup is focusable and outside-touchable, a tap outside it or the back key
        // dismisses it, and every dismissal runs restoreWindow through the listener below.
        bankPopupWindow.setOutsideTouchable(true);
        bankPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindow();
            }
        });
        bankPopupWindow.setAnimationStyle(R.style.popupAnimation);
        // Anchored to the decor view at the bottom of the screen.
        bankPopupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    private void bindPopupContent(View contentView,final BankList bankList) {
        TextView cancelButton = (TextView) contentView.findViewById(R.id.dwd_cancel_select_province);
        // This local submitButton is the popup's confirm button and hides the activity's
        // submitButton field inside this method.
        TextView submitButton = (TextView) contentView.findViewById(R.id.dwd_submit_select_province);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreWindow();
            }
        });

        // Filled after the wheel listener is set. The listener reads it only when an item is
        // picked, and by then it holds every name in list order, so wheel index i maps to
        // bankList.bankList entry i.
        final ArrayList<String> bankNames = new ArrayList<>();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the current wheel choice into the bank label; that choice is kept
                // in selectedBankName by the listener or by the preselection below.
                bankNameView.setText(selectedBankName);
                restoreWindow();
            }
        });
        final LoopView bank = (LoopView) contentView.findViewById(R.id.dwd_bank);
        bank.reset();
        bank.setListener(new LoopView.LoopListener() {
            @Override
            public void onItemSelect(int item) {
                selectedBankName = bankNames.get(item);
            }
        });

        ArrayList<BankResult> resultArrayList = bankList.bankList;
        int size  = resultArrayList.size();
        for(int i=0;i<size;i++){
            bankNames.add(resultArrayList.get(i).name);
        }

        // With no banks, the wheel gets no data and selectedBankName keeps its earlier value.
        if(bankNames.size() == 0){
            return ;
        }
        /*设置原始数据*/
        bank.setArrayList(bankNames);

        // Preselects index 0 when no bank is shown yet, and otherwise the entry equal to the label
        // text. The loop does not stop at a match, so the last equal name wins; with no match, the
        // position and selectedBankName are left unchanged.
        if(TextUtils.isEmpty(bankNameView.getText())){
            bank.setPosition(0);
            selectedBankName = bankNames.get(0);
        }else{
            for(int i =0;i<bankNames.size();i++){
                if(bankNames.get(i).equals(bankNameView.getText().toString().trim())){
                    bank.setPosition(i);
                    selectedBankName = bankNames.get(i);
                }
            }
        }

        bank.setTextSize(18f);

    }

    private void finishWithResult() {
        // RESULT_OK tells a caller that started this screen for a result that the bind succeeded.
        setResult(RESULT_OK);
        finish();
    }

}

/*
 * Lets a rider enter or scan a waybill number, pick an express company and submit both. initViews
 * attaches the injected presenter, which prefills the number and company. Scans and the company
 * picker later call setWaybillNo and setExpressCompany. Each change reruns onObserve, which
 * enables the submit view only when the number, company name and company id are all present.
 * onClick checks them again before calling presenter.submit.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;
import com.weldaro.rider.weex.FlashWeexManager;

import javax.inject.Inject;

public class PassBackWaybillFragment extends BaseDaggerFragment implements PassBackWaybillContract.View {
    /**
     * Assigned from outside this class; every use here assumes they are already bound.
     */
    EditText waybillNumberEditText;
    TextView expressCompanyView;
    TextView submitView;
    @Inject
    PassBackWaybillPresenterImpl presenter;

    /**
     * Set together by setExpressCompany, and only when both are non-empty.
     */
    private String company;
    private String companyId;

    @Inject
    public PassBackWaybillFragment() {
    }

    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    void initViews() {
        // Intent data is handed over before onAttach, because the prefill there reads fields the
        // presenter fills from the intent.
        presenter.setIntentData(getIntentData());
        presenter.onAttach(this);
        waybillNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onObserve();
            }
        });
        waybillNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field to type pauses scanning and shows the cover layer on the host
                // capture activity.
                if (hasFocus) {
                    ((ExpressCaptureActivity) getAttachActivity()).showCoverLayer();
                    ((ExpressCaptureActivity) getAttachActivity()).stopScan();
                }
            }
        });
    }

    @Override
    public void setWaybillNo(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The code is trimmed and the cursor is put at its end, so " AB12 " shows as "AB12" with
        // the cursor at 4.
        waybillNumberEditText.setText(code.trim());
        waybillNumberEditText.setSelection(code.trim().length());
        onObserve();
    }

    @Override
    public void stopScanner() {
        ((ExpressCaptureActivity) getAttachActivity()).stopScan();
        ((ExpressCaptureActivity) getAttachActivity()).showCoverLayer();
    }

    @Override
    public void setExpressCompany(String name, String companyId) {
        // If either value is empty the call is ignored and the earlier choice stays.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(companyId)) {
            return;
        }
        this.company = name;
        this.companyId = companyId;
        expressCompanyView.setText(name);
        onObserve();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            setAttachActivity((BaseActivity) context);
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_choose_express_company:
                chooseExpressCompany();
                break;
            case R.id.dwd_submit:
                // Trimming makes whitespace-only input count as empty; each failed check shows a
                // toast and stops.
                if (TextUtils.isEmpty(waybillNumberEditText.getText().toString().trim())) {
                    toast("请输入面单号");
                    return;
                }
                if (TextUtils.isEmpty(company) || TextUtils.isEmpty(companyId)) {
                    toast("请选择快递公司");
                    return;
                }
                presenter.submit(waybillNumberEditText.getText().toString().trim(),
                        company, companyId);
                break;
        }
    }

    /**
     * For example, number "SF1" with no company chosen yet leaves submit disabled.
     */
    private void onObserve() {
        if (!TextUtils.isEmpty(waybillNumberEditText.getText().toString().trim())
                && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(companyId)) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    private void chooseExpressCompany() {
        // Before any selection companyId is null, and %s writes it as the text null.
        String url = String.format("cnCollect/SelectExpressListView.js?companyId=%s", companyId);
        FlashWeexManager.getInstance().
                startActivityFromWeex(getAttachActivity(), url);
    }

    @Override
    public void clearFocus() {
        waybillNumberEditText.clearFocus();
    }

    /**
     * The capture presenter forwards scanned codes through this.
     */
    @Override
    public ExpressWaybillContract.Presenter getWaybillPresenter() {
        return presenter;
    }

    /**
     * This and the following list and input methods do nothing here, and getListView returns null.
     */
    @Override
    public void back() {

    }

    @Override
    public void clearInput() {

    }

    @Override
    public void setRightText(String content) {

    }

    @Override
    public void freezeInput() {

    }

    @Override
    public void requireFocus() {

    }

    @Override
    public ListView getListView() {
        return null;
    }

    @Override
    public void setPreparedOrderNum(int preparedOrderNum) {

    }

    @Override
    public void setEnteredOrderNum(int enteredOrderNum) {

    }
}

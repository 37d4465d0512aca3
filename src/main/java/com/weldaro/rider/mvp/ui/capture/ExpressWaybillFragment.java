/*
 * Hosts the manual waybill entry screen: an input field, an enter button, two counters and a list,
 * all driven by one presenter chosen from the launching intent. After the views are bound,
 * initViews picks the presenter in lazyInject and attaches this fragment as its view. It then
 * wires focus, text, editor-action and button listeners that all pass the trimmed input to
 * presenter.scanSuccess. The four presenter fields are injected as Lazy, so only the selected one
 * is ever built. State save and restore are forwarded to the presenter only when one was chosen.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.ui.capture.cncp.MilavanWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationWaybillPresenterImpl;
import com.jakewharton.rxbinding2.view.RxView;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ExpressWaybillFragment extends BaseDaggerFragment implements ExpressWaybillContract.View {

    private final static String TAG = "ExpressFragment  ";
    /**
     * Filled by inject(). lazyInject calls get on at most one of these four, depending on the
     * intent.
     */
    @Inject
    Lazy<ExpressWaybillPresenterImpl> lazyExpressWaybillPresenter;


    @Inject
    Lazy<UpperStationWaybillPresenterImpl> lazyUpperStationWaybillPresenter;

    @Inject
    Lazy<MilavanWaybillPresenterImpl> lazyMilavanWaybillPresenter;

    @Inject
    Lazy<MilavanStationWaybillPresenterImpl> lazyMilavanStationWaybillImpl;
    TextView enterButton;
    EditText waybillNumberEditText;
    ListView listView;
    View clearInputView;
    TextView enteredNumView;
    TextView preparedNumView;
    TextView rightText;
    /**
     * Stays null when the intent is missing or names no known order type. The submit and
     * state-forwarding paths all check for null before using it.
     */
    ExpressWaybillContract.Presenter presenter;
    /**
     * Epoch milliseconds of the last editor-action submit. It is 0 until the first submit, so the
     * first action always passes the 400 ms check.
     */
    private long clickTm;

    @Inject
    public ExpressWaybillFragment() {
        Log.d(TAG, "ExpressWaybillFragment: constructor");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "ExpressFragment  onAttach: ");
        // Only a BaseActivity is recorded. The casts to ExpressCaptureActivity further down
        // require the host to be that class.
        if (context instanceof BaseActivity) {
            setAttachActivity((BaseActivity) context);
            Log.d(TAG, "onAttach: onAttach");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "ExpressFragment  onCreate: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "ExpressFragment  onSaveInstanceState: ");
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: ");
        if (presenter != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void inject() {
        Log.d(TAG, "ExpressFragment  inject: ");
        // Fills the Lazy presenter fields. lazyInject calls get on them, so they must be set
        // before the views are bound.
        getActivityComponent().inject(this);
    }

    void initViews() {
        Log.d(TAG, "ExpressFragment  initViews: ");
        // The presenter is selected before the listeners are wired, so the first submit already
        // finds a presenter if one could be chosen.
        lazyInject();
        waybillNumberEditText.clearFocus();
        waybillNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the activity's cover layer and stops camera scanning. Losing
                // focus does nothing here.
                if (hasFocus) {
                    ((ExpressCaptureActivity) getAttachActivity()).showCoverLayer();
                    ((ExpressCaptureActivity) getAttachActivity()).stopScan();
                }
            }
        });
        waybillNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. For example, "  " trims to length 0,
                // which disables the enter button and hides the clear icon.
                if (s.toString().trim().length() > 0) {
                    enterButton.setEnabled(true);
                    clearInputView.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setEnabled(false);
                    clearInputView.setVisibility(View.GONE);
                }
            }
        });
        waybillNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {

                Log.d(TAG, "actionId: " + actionId);
                // IME_ACTION_UNSPECIFIED has the same value as IME_NULL. That is the actionId
                // delivered for a hardware Enter key, so Enter also submits.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // Ignore repeated editor actions within 400 ms of the last submit
                    if (System.currentTimeMillis() - clickTm < 400) {
                        return true;
                    }
                    // The submit runs in a task posted 1 ms later, and clickTm is stamped only
                    // after scanSuccess returns. If a submit finishes at t=1000, an action at
                    // t=1300 is dropped (300 < 400), while one at t=1450 goes through.
                    waybillNumberEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter != null) {
                                presenter.scanSuccess(waybillNumberEditText.getText().toString().trim());
                            }
                            clickTm = System.currentTimeMillis();
                        }
                    }, 1);

                    // Returning true consumes DONE and UNSPECIFIED, including the ones dropped by
                    // the 400 ms check. Other actions fall through to the default handling.
                    return true;
                }
                return false;
            }
        });

        // throttleFirst passes the first click, then drops further clicks for the next 1000 ms.
        // This path neither reads nor updates clickTm, so the button and the keyboard action are
        // throttled separately.
        RxView.clicks(enterButton).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (presenter != null) {
                            presenter.scanSuccess(waybillNumberEditText.getText().toString().trim());
                        }
                    }
                });
    }


    private void lazyInject() {
        Intent intent = getIntentData();
        if (intent != null) {
            // scan_type 1 takes priority over any orderType. Otherwise orderType "6", "7" or "8"
            // selects the presenter. A null intent skips selection without a toast.
            String orderType = intent.getStringExtra("orderType");
            int scanType = intent.getIntExtra("scan_type", 0);
            if (scanType == 1) {
                presenter = lazyUpperStationWaybillPresenter.get();
            } else if (TextUtils.equals(orderType, "6")) {
                presenter = lazyMilavanWaybillPresenter.get();
            } else if (TextUtils.equals(orderType, "7")) {
                presenter = lazyExpressWaybillPresenter.get();
            } else if (TextUtils.equals(orderType, "8")) {
                presenter = lazyMilavanStationWaybillImpl.get();
            } else {
                // An unknown or absent orderType shows a toast and returns before setIntentData
                // and onAttach, leaving presenter unchanged.
                toast("请设置订单类型");
                return;
            }
            // This runs on each view creation. Because the Lazy caches, the same presenter
            // instance is handed the intent again and reattached to this fragment.
            presenter.setIntentData(intent);
            presenter.onAttach(this);
        }
    }

    void onClick(View view) {
        switch (view.getId()) {

            case R.id.clear_input: {
                clearInput();
                break;
            }
            // A tap on the background drops focus from the input and hides the keyboard.
            case R.id.root_view: {
                clearFocus();
                hideKeyboard();
                break;
            }
        }
    }

    @Override
    public void clearFocus() {
        waybillNumberEditText.clearFocus();
    }

    @Override
    public ExpressWaybillContract.Presenter getWaybillPresenter() {
        return presenter;
    }

    @Override
    public void freezeInput() {
        // Emptying the text fires afterTextChanged, which disables the enter button and hides the
        // clear icon.
        waybillNumberEditText.getText().clear();
    }

    @Override
    public void clearInput() {
        waybillNumberEditText.getText().clear();
    }

    @Override
    public void setEnteredOrderNum(int totalNum) {
        enteredNumView.setText(String.valueOf(totalNum));
    }

    @Override
    public void setPreparedOrderNum(int totalNum) {
        preparedNumView.setText(String.valueOf(totalNum));
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void requireFocus() {
        waybillNumberEditText.requestFocus();
    }

    @Override
    public void back() {
        ((ExpressCaptureActivity) getAttachActivity()).back();
    }

    @Override
    public void setWaybillNo(String trim) {
        // Null or empty input is ignored. Otherwise the text is placed in the field and then
        // submitted, so the presenter receives the trimmed field content rather than the raw
        // argument.
        if (!TextUtils.isEmpty(trim)) {
            if (waybillNumberEditText != null && presenter != null) {
                waybillNumberEditText.setText(trim);
                presenter.scanSuccess(waybillNumberEditText.getText().toString().trim());
            }
        }
    }

    @Override
    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
    }
}

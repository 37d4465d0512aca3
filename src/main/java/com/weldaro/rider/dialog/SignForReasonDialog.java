/*
 * Bottom-sheet dialog that lets a rider pick a sign-off reason and add a short note. The
 * constructor reads the city and rider ids, pins the window to the bottom at full width, binds the
 * views and prepares the reason request. The caller must then call startRpc to fill the grid. The
 * reply preselects the first reason, and grid taps change the selection. Confirm hands the
 * selected item and the trimmed note to the registered listener and then closes the dialog.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.SignListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.ReasonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignForReasonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private GridView mGridView;
    private EditText mSignTipView;
    private TextView mCancelView;
    private TextView mConfirmView;

    /**
     * Built once in initRpc. Each startRpc call reuses it with new order arguments.
     */
    private MtopRpcExcutor<ReasonResult> getSignReasonExcutor;

    private String riderId;
    private String cityId;

    private SignListAdapter mAdapter;

    private ArrayList<ReasonItem> reasons;
    private ReasonItem selectItem;

    private OnSignTypeClickListener onSignTypeClickListener;

    public SignForReasonDialog(Context mContext) {
        super(mContext, R.style.DialogStyle);
        // Keeps the keyboard hidden when the dialog opens, and resizes the window when the
        // keyboard does appear so the note field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.mContext = mContext;
        // Both ids are read only once, here, so every request from this dialog carries the values
        // current at construction time.
        cityId = DwdApplication.getInstance().getCityId();
        riderId = DwdRiderApplication.getInstance().getRiderId();

        showFillWidth();
        initView();
        initRpc();

    }

    /**
     * Keep the arguments in this order, because excute reads them back by index and casts them.
     * Swapping platformId and orderType would send the wrong values, and anything other than a
     * String in slot 0 or 3 would throw.
     */
    public void startRpc(String orderId, int platformId, int orderType, String merchantId) {
        getSignReasonExcutor.start(orderId, platformId, orderType, merchantId);
    }

    private void initRpc() {
        (getSignReasonExcutor = new MtopRpcExcutor<ReasonResult>(mContext, ReasonResult.class) {

            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest cnMtopRequest = new CNMtopRequest();
                cnMtopRequest.setApiName("mtop.dwd.order.query.gateway.jipei.getFinishReason");
                cnMtopRequest.setVersion("1.0");
                String orderId = (String) objects[0];
                // The ints arrive through the varargs boxed as Integer, and this cast unboxes
                // them.
                int platformId = (int) objects[1];
                int orderType = (int) objects[2];
                String merchantId = (String) objects[3];

                Map<String, String> params = new HashMap<>();
                params.put("cityId", cityId);
                params.put("riderId", riderId);
                params.put("orderId", orderId);
                params.put("platformId", String.valueOf(platformId));
                params.put("orderType", String.valueOf(orderType));
                // The merchant id is sent under the groupId key.
                params.put("groupId", merchantId);

                cnMtopRequest.dataParams = params;
                return cnMtopRequest;
            }

            @Override
            public void onRpcFinish(ReasonResult reasonResult, Object... objects) {
                // Preselecting the first reason lets Confirm work without a tap. If the list is
                // null or empty, selectItem keeps its previous value, which is null on a fresh
                // dialog.
                reasons = reasonResult.reasons;
                if (null != reasons && reasons.size() > 0) {
                    reasons.get(0).checked = true;
                    selectItem = reasons.get(0);
                }
                // The adapter is rebuilt on every reply, even for a null list. Grid taps are
                // therefore ignored only until the first reply arrives.
                mAdapter = new SignListAdapter(mContext, reasons);
                mGridView.setAdapter(mAdapter);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                // Errors only show a toast. The grid is left as it was, and selectItem stays null
                // if no reply has ever succeeded.
                HxUiComponentSdk.getInstance().toast(errorMsg);
            }
        }).setShowProgressDialog(false);


    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_reason, null);
        setContentView(view);
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        mSignTipView = (EditText) view.findViewById(R.id.sign_people_tip_view);
        mCancelView = (TextView) view.findViewById(R.id.cancel_view);
        mConfirmView = (TextView) view.findViewById(R.id.confirm_view);
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);

        // Returning "" drops the typed chunk and returning null keeps it, so any chunk that
        // contains an emoji, or is a lone space, is rejected.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return (StringUtils.containsEmoji(source.toString()) || source.equals(" ")) ? "" : null;
            }
        };
        // Filters run in array order, so emoji are removed before the 20-character limit is
        // applied.
        InputFilter lengthFilter = new InputFilter.LengthFilter(20);
        mSignTipView.setFilters(new InputFilter[]{emojiFilter, lengthFilter});
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (null != mAdapter) {
                    mAdapter.refreshView(position);
                    // The position indexes the same list the adapter was built from.
                    selectItem = reasons.get(position);
                }
            }
        });

    }

    /**
     * Clearing the decor padding lets the MATCH_PARENT width reach the screen edges, and BOTTOM
     * gravity places the dialog as a sheet along the bottom.
     */
    public void showFillWidth() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }


    public void setSignTypeClickListener(final OnSignTypeClickListener listener) {
        this.onSignTypeClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_view:
                dismiss();
                break;
            case R.id.confirm_view:
                // Reached when no reason was ever selected, for example when the request failed or
                // returned no reasons. The dialog still closes.
                if (null == selectItem) {
                    HxUiComponentSdk.getInstance().toast("数据异常，请重试");
                    dismiss();
                } else {
                    // The note is trimmed, so a pasted note made only of spaces reaches the
                    // listener as an empty string.
                    String content = mSignTipView.getText().toString().trim();
                    if (null != onSignTypeClickListener)
                        onSignTypeClickListener.onConfirmClick(selectItem, content);
                    // Closes whether or not a listener was registered.
                    dismiss();
                }
                break;
        }
    }

    public interface OnSignTypeClickListener {
        void onConfirmClick(ReasonItem item, String tipContent);
    }
}

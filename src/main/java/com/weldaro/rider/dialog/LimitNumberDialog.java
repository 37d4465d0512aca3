/*
 * Shows a bottom-anchored dialog in which a rider scrolls a number picker to choose an order
 * ceiling and sends it to the server. The picker holds every value from minOrderCelling to
 * maxOrderCelling and starts at celling. Each scroll runs setView, which rewrites the tips and
 * enables or disables submit for the picked value. Submitting reads the picker into mCurrentNumber
 * and may ask for confirmation. It then closes at once if the value is unchanged, or runs the
 * update request, whose success callback notifies the listener from setCellingResult and closes
 * the dialog.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.LimitNumberInfo;
import com.weldaro.rider.model.LimitNumberResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.NumbHorizontalScrollView;

import java.util.ArrayList;

import retrofit2.Call;

public class LimitNumberDialog extends Dialog implements View.OnClickListener {

    private LinearLayout linearLayoutsLayout;
    private NumbHorizontalScrollView horizontalScrollView;
    /**
     * Picker labels built by initDatas. Entries are appended, so the list grows each time
     * initDatas runs.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private TextView submitButton;//提交修改
    private LimitNumberInfo limitNumberInfo;
    private TextView limitNumberTipTextView;
    private TextView limitTipTextView;
    private TextView limitNumberView;//单量
    /**
     * Update request created in initRpcExcutor and started by submitLimitNumber with the chosen
     * number as its only parameter.
     */
    private RpcExcutor<LimitNumberResult> updateExcutor;
    /**
     * Value read from the picker by submit. submitLimitNumber sends it, and onRpcFinish passes the
     * same value to the listener.
     */
    int mCurrentNumber;
    /**
     * Cast to BaseActivity for the progress, toast and alert calls, so the dialog expects to be
     * created with such an activity.
     */
    private Context mContext;
    private OnLimitNumberListener onLimitNumberListener;

    public LimitNumberDialog(Context context, LimitNumberInfo limitNumberInfo) {
        super(context, R.style.DialogStyle);
        this.limitNumberInfo = limitNumberInfo;
        mContext = context;
        // With null info no layout is inflated and no request is prepared, and submit and
        // submitLimitNumber then return at once.
        if (limitNumberInfo == null) {
            return;
        }
        init();
    }


    private void init() {
        View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dwd_limit_number, null);
        setContentView(mDialogView);
        linearLayoutsLayout = (LinearLayout) mDialogView.findViewById(R.id.dwd_limit_layouts);
        horizontalScrollView = (NumbHorizontalScrollView) mDialogView.findViewById(R.id.dwd_limit_horizontals);
        submitButton = (TextView) mDialogView.findViewById(R.id.dwd_submit_btn);
        limitNumberTipTextView = (TextView) mDialogView.findViewById(R.id.dwd_order_limit_tip);
        limitTipTextView = (TextView) mDialogView.findViewById(R.id.dwd_accept_limit);
        limitNumberView = (TextView) mDialogView.findViewById(R.id.dwd_accept_limit_textview);
        submitButton.setOnClickListener(this);
        // setView runs before the picker is filled, so the tips and submit state already match the
        // saved ceiling when the dialog opens.
        setView(limitNumberInfo.celling);
        setCelling(limitNumberInfo);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalScrollView.setOnScrollListener(new NumbHorizontalScrollView.OnNumberScrollListener() {

            @Override
            public void onNumberScroll(int N) {
                if (limitNumberInfo == null) {
                    return;
                }
                // The callback's argument is ignored and the value is read back from the picker
                // itself.
                setView(horizontalScrollView.getCurrentNumber());
            }
        });
        initRpcExcutor();
    }

    /**
     * Chooses the tips and submit state for a candidate ceiling anInt by comparing it with the
     * usable and recommended bounds, and types other than 0 and 1 change nothing. Example for type
     * 0, not a newcomer, with usableMin 5, recommendMin 10 and usableMax 20: 3 disables submit
     * with the too-low tip, and 7 enables it with the plain tip. 12 enables it and shows the
     * recommend background with no text, and 25 disables it with the too-high tip.
     */
    private void setView(int anInt) {
        if (limitNumberInfo.type == 0) {
            limitNumberView.setText(mContext.getText(R.string.dwd_accept_number_text));
            // Newcomers (isNewComer 1) are checked only against usableMaxOrderCelling, so any
            // value up to it keeps submit enabled.
            if (limitNumberInfo.isNewComer == 1) {
                if (anInt > limitNumberInfo.usableMaxOrderCelling) {
                    limitNumberTipTextView.setText(mContext.getString(R.string.dwd_new_rider_order_limit_tip4));
                    submitButton.setEnabled(false);
                } else {
                    limitNumberTipTextView.setText(mContext.getString(R.string.dwd_new_comer_order_celling, limitNumberInfo.usableMaxOrderCelling));
                    submitButton.setEnabled(true);

                }
                limitTipTextView.setText(mContext.getString(R.string.dwd_accept_number));
            } else {//非新手
                if (anInt < limitNumberInfo.usableMinOrderCelling) {
                    submitButton.setEnabled(false);
                    limitNumberTipTextView.setText(mContext.getString(R.string.dwd_receive_order_low));
                    limitTipTextView.setTextColor(mContext.getResources().getColor(R.color.c11_dwd));
                    limitTipTextView.setText(mContext.getString(R.string.dwd_new_rider_order_limit_tip1, String.valueOf(limitNumberInfo.usableMinOrderCelling)));
                    limitTipTextView.setBackgroundResource(R.color.translucent_background);
                } else if (anInt >= limitNumberInfo.usableMinOrderCelling && anInt < limitNumberInfo.recommendMinOrderCelling) {
                    limitNumberTipTextView.setText(mContext.getString(R.string.dwd_receive_order));
                    submitButton.setEnabled(true);
                    limitTipTextView.setText(mContext.getString(R.string.dwd_accept_number));
                    limitTipTextView.setTextColor(mContext.getResources().getColor(R.color.c4_dwd));
                    limitTipTextView.setBackgroundResource(R.color.translucent_background);
                } else if (anInt >= limitNumberInfo.recommendMinOrderCelling && anInt <= limitNumberInfo.usableMaxOrderCelling) {
                    limitNumberTipTextView.setText(mContext.getString(R.string.dwd_receive_order));
                    submitButton.setEnabled(true);
                    limitTipTextView.setText(""); // 去掉推荐订单上限的提示；
                    limitTipTextView.setBackgroundResource(R.drawable.dwd_recommend_limit);
                } else {
                    limitNumberTipTextView.setText(mContext.getString(R.string.dwd_receive_order_more));
                    submitButton.setEnabled(false);
                    limitTipTextView.setTextColor(mContext.getResources().getColor(R.color.c11_dwd));
                    limitTipTextView.setText(mContext.getString(R.string.dwd_new_rider_order_limit_tip2, String.valueOf(limitNumberInfo.usableMaxOrderCelling)));
                    limitTipTextView.setBackgroundResource(R.color.translucent_background);
                }
            }
        } else if (limitNumberInfo.type == 1) {
            limitNumberView.setText(mContext.getText(R.string.dwd_lanjian_once_number));
            if (anInt < limitNumberInfo.usableMinOrderCelling) {
                //最小值有问题

                submitButton.setEnabled(false);
                limitNumberTipTextView.setText(mContext.getString(R.string.dwd_receive_order_low));
                limitTipTextView.setTextColor(mContext.getResources().getColor(R.color.c11_dwd));
                limitTipTextView.setText(mContext.getString(R.string.dwd_new_rider_order_limit_tip1, String.valueOf(limitNumberInfo.usableMinOrderCelling)));
                limitTipTextView.setBackgroundResource(R.color.translucent_background);

            } else if (anInt >= limitNumberInfo.usableMinOrderCelling && anInt <= limitNumberInfo.usableMaxOrderCelling) {
                //范围在这内部
                limitNumberTipTextView.setText(mContext.getString(R.string.dwd_lanjian_receive_order));
                submitButton.setEnabled(true);
                limitTipTextView.setText(mContext.getString(R.string.dwd_lanjian_accept_number));
                limitTipTextView.setTextColor(mContext.getResources().getColor(R.color.c4_dwd));
                limitTipTextView.setBackgroundResource(R.color.translucent_background);
            } else {
                //最大值有问题
                limitNumberTipTextView.setText(mContext.getString(R.string.dwd_receive_order_more));
                submitButton.setEnabled(false);
                limitTipTextView.setTextColor(mContext.getResources().getColor(R.color.c11_dwd));
                limitTipTextView.setText(mContext.getString(R.string.dwd_new_rider_order_limit_tip2, String.valueOf(limitNumberInfo.usableMaxOrderCelling)));
                limitTipTextView.setBackgroundResource(R.color.translucent_background);
            }
        }
    }

    /**
     * excute sends the rider id, the city id, the number passed to start and the dialog's type,
     * and params[0] must be an int.
     */
    private void initRpcExcutor() {
        updateExcutor = new RpcExcutor<LimitNumberResult>(mContext) {
            @Override
            public Call<LimitNumberResult> excute(Object... params) {
                return rpcApi.setUpdateNumber(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId(), (int) params[0], limitNumberInfo.type);
            }

            @Override
            public void onRpcFinish(LimitNumberResult riderTypeResult, Object... params) {
                // Success path: hides the progress dialog shown by submitLimitNumber, shows the
                // server's successText, reports mCurrentNumber and closes. An exception at any
                // step is caught, and the remaining steps are skipped.
                try {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    ((BaseActivity) mContext).toastWithImage(riderTypeResult.successText, 0);
                    onLimitNumberListener.onLimitNumberModified(mCurrentNumber);
                    dismiss();
                } catch (Exception e) {

                }

            }

            @Override
            public void onRpcException(int code, String msg, String from, Object... params) {
                // On failure the dialog stays open so the rider can pick again, and the server
                // message is shown as a short toast.
                try {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    ((BaseActivity) mContext).toast(msg, Toast.LENGTH_SHORT);
                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * Registers the listener that is told of the new ceiling after a successful update, and
     * onRpcFinish calls it before dismissing.
     */
    public void setCellingResult(OnLimitNumberListener onLimitNumberListener) {
        this.onLimitNumberListener = onLimitNumberListener;
    }

    private void setCelling(LimitNumberInfo limitNumberInfo) {
        if (linearLayoutsLayout == null) {
            return;
        }
        // Clears earlier picker items before the new list is handed over, so repeated calls don't
        // stack views.
        linearLayoutsLayout.removeAllViews();
        // The typeface is loaded from the app assets and passed to the picker for its labels.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        horizontalScrollView.setTextFont(typeface);
        horizontalScrollView.setParam(horizontalScrollView, initDatas(limitNumberInfo), linearLayoutsLayout);
        horizontalScrollView.globalLayout();
        // The starting position is set last, after the items and the layout call, so the picker
        // opens on the saved celling.
        if (this.limitNumberInfo != null) {
            horizontalScrollView.setCurrentNumber(this.limitNumberInfo.celling);
        }
    }

    /**
     * Returns the labels minOrderCelling..maxOrderCelling inclusive as strings, so 3 and 6 give
     * "3","4","5","6". If min is greater than max, nothing is added.
     */
    private ArrayList<String> initDatas(LimitNumberInfo limitNumberInfo) {
        int min = limitNumberInfo.minOrderCelling;
        int max = limitNumberInfo.maxOrderCelling;
        for (int i = min; i <= max; i++) {
            mDatas.add(String.valueOf(i));
        }

        return mDatas;
    }

    public void submit() {
        if (limitNumberInfo == null) {
            return;
        }
        // The picked value is stored before any alert, so the confirm button later submits that
        // same value.
        mCurrentNumber = horizontalScrollView.getCurrentNumber();
        if (limitNumberInfo.type == 0) {
            // Only type 0 checks advisalbeOrderCelling: with it at 15, picking 18 asks for
            // confirmation and picking 15 submits directly.
            if (mCurrentNumber > limitNumberInfo.advisalbeOrderCelling) {
                ((BaseActivity) mContext).customAlert(mContext.getString(R.string.dwd_high_order_limit_tip, String.valueOf(limitNumberInfo.advisalbeOrderCelling)),
                        mContext.getString(R.string.dwd_think_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) mContext).dismissAlertDialog();
                            }
                        }, mContext.getString(R.string.dwd_still_modify), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm button submits first and then closes the alert,
                                // while the other button only closes it.
                                submitLimitNumber();
                                ((BaseActivity) mContext).dismissAlertDialog();
                            }
                        }, false);
            } else {
                submitLimitNumber();
            }
        } else {
            submitLimitNumber();
        }
    }


    private void submitLimitNumber() {
        if (limitNumberInfo == null) {
            return;
        }
        // An unchanged value closes the dialog without any request, as with celling 10 and the
        // picker at 10.
        if (limitNumberInfo.celling == mCurrentNumber) {
            dismiss();
        } else {
            // Starts the request and shows the progress dialog, and both RPC callbacks hide it
            // again.
            updateExcutor.start(mCurrentNumber);
            ((BaseActivity) mContext).showProgressDialog("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dwd_submit_btn) {
            submit();
        }
    }

    /**
     * Callback for a ceiling the server accepted, where limitNumber is the value that was sent.
     */
    public interface OnLimitNumberListener {
        void onLimitNumberModified(int limitNumber);
    }
}

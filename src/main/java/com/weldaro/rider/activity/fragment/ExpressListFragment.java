/*
 * Shows a slide-up panel listing express order numbers for one order. The caller supplies the
 * order through setData and can set a listener. initViews then builds the RPC executor, plays the
 * slide-in animation, fills the sticky footer from the order's counts, notifies the listener and
 * starts the list request. Each response replaces the footer counts and the list adapter. Closing
 * plays the slide-out animation and reports the counts to the listener 500 ms later.
 */
package com.weldaro.rider.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.ExpressListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberListResult;

import retrofit2.Call;

public class ExpressListFragment extends BaseFragment {

    View rootView;
    View stickyFooterView;
    ListView listView;
    ImageView stickyIconView;
    TextView expressCountView;
    TextView expressNotScannedView;

    private ExpressOrderNumberListResult result;
    private RpcExcutor<ExpressOrderNumberListResult> getExpressListExcutor;
    private OrderDetails orderDetails;
    private ExpressListListener listener;
    /**
     * Bound to the main looper, so the icon swap and the close callback run on the UI thread
     * whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Animation bottomInAnimation = null, bottomOutAnimation = null;
    private boolean isAnimationPlaying = false;
    private ExpressListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_express_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setAttachActivity((BaseActivity) context);
    }

    /**
     * Needs orderDetails from setData before this runs. The request built in initRpc reads its
     * fields without a null check, and the footer is prefilled only when orderDetails is set.
     */
    void initViews() {
        initRpc();
        bottomInAnimation = AnimationUtils.loadAnimation(getAttachActivity(), R.anim.bottom_trans_in_self);
        bottomOutAnimation = AnimationUtils.loadAnimation(getAttachActivity(), R.anim.bottom_trans_out_self);
        // setFillAfter keeps the panel at each animation's end position instead of snapping back
        // when the animation finishes.
        bottomInAnimation.setFillAfter(true);
        bottomOutAnimation.setFillAfter(true);

        stickyFooterView.setVisibility(View.VISIBLE);
        stickyIconView.setImageResource(R.drawable.dwd_sticky_upward);
        rootView.startAnimation(bottomInAnimation);
        if (orderDetails != null) {
            updateStickyFooter(orderDetails.expressCount, orderDetails.canceledOrderCount, orderDetails.notScannedOrderCount);
        }
        if (listener != null) {
            listener.onFragmentOpen();
        }

        // The icon starts pointing upward and switches to downward 500 ms later. The null check
        // covers a view destroyed in that gap, because the view fields are cleared then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stickyIconView != null) {
                    stickyIconView.setImageResource(R.drawable.dwd_sticky_downward);
                }
            }
        }, 500);

        // The request is started last, after the footer has been prefilled and the listener told,
        // so a response overwrites the prefilled counts.
        getExpressListExcutor.start();
    }

    /**
     * With expressCount 5 and canceledOrderCount 2, the count text is dwd_express_count formatted
     * with 5 and 2. With 0 canceled it is just "5". A notScannedOrderCount of 3 shows the
     * not-scanned line formatted with 3, and 0 hides that line.
     */
    private void updateStickyFooter(int expressCount, int canceledOrderCount, int notScannedOrderCount) {
        if (canceledOrderCount > 0) {
            expressCountView.setText(getAttachActivity().getString(
                    R.string.dwd_express_count, expressCount, canceledOrderCount));
        } else {
            expressCountView.setText(String.valueOf(expressCount));
        }
        if (notScannedOrderCount > 0) {
            expressNotScannedView.setVisibility(View.VISIBLE);
            expressNotScannedView.setText(getAttachActivity().getString(
                    R.string.dwd_not_scanned_express, notScannedOrderCount));
        } else {
            expressNotScannedView.setVisibility(View.GONE);
        }
    }

    public void setData(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    private void initRpc() {
        // A new executor is built on each initViews call and then reused by refresh. Calling
        // refresh before initViews would find the field still null.
        getExpressListExcutor = new RpcExcutor<ExpressOrderNumberListResult>(getAttachActivity(), 0) {
            @Override
            public Call
                    excute(Object... param) {
                // orderDetails is read when excute runs, not when the executor is built. Calling
                // setData after initViews therefore changes what the next start or refresh
                // requests.
                return rpcApi.getExpressOrderNumberListResult(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        orderDetails.id,
                        orderDetails.groupId,
                        orderDetails.btnValue,
                        orderDetails.orderType,
                        0
                );
            }

            @Override
            public void onRpcFinish(ExpressOrderNumberListResult result, Object... param) {
                super.onRpcFinish(result, param);
                // The response is stored before refreshLayout, so a later close still reports
                // these counts even if the layout update is skipped.
                ExpressListFragment.this.result = result;
                refreshLayout(result);
            }

            @Override
            public void onRpcException(int status, String errorCode, String errorMsg, Object... param) {
                super.onRpcException(status, errorCode, errorMsg, param);
                getAttachActivity().toast(errorCode);
            }
        };
    }

    /**
     * A null response leaves the footer and list unchanged. Otherwise each response builds a new
     * adapter over result.list and replaces the previous one.
     */
    void refreshLayout(ExpressOrderNumberListResult result) {

        if (result == null) {
            return;
        }
        updateStickyFooter(result.expressCount, result.canceledOrderCount, result.notScannedOrderCount);

        adapter = new ExpressListAdapter(getAttachActivity(), result.list);
        listView.setAdapter(adapter);
    }

    void onClick(View view) {
        // Only the sticky footer is routed here, and a tap on it closes the panel.
        if (view.getId() == R.id.dwd_sticky_footer_layout) {
            closeFragment();
        }
    }

    /**
     * Only valid after initViews has created the executor. Each call sends a fresh request with
     * the current orderDetails.
     */
    public void refresh() {
        getExpressListExcutor.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setListener(ExpressListListener listener) {
        this.listener = listener;
    }

    public void closeFragment() {
        // Repeated close taps are ignored while the out animation runs. The flag resets only in
        // the delayed callback, which is posted only when a listener is set. That callback reads
        // result, or the orderDetails counts when no list response has arrived.
        if (isAnimationPlaying) {
            return;

        }
        rootView.startAnimation(bottomOutAnimation);
        isAnimationPlaying = true;
        if (listener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationPlaying = false;
                    if (result != null) {
                        listener.onFragmentClose(result.expressCount,
                                result.canceledOrderCount, result.notScannedOrderCount);
                    } else if (orderDetails != null) {
                        listener.onFragmentClose(orderDetails.expressCount,
                                orderDetails.canceledOrderCount, orderDetails.notScannedOrderCount);
                    }
                }
            }, 500);
        }
    }


    /**
     * onFragmentOpen is called synchronously inside initViews. onFragmentClose is called 500 ms
     * after closeFragment, and only when a listener was set at close time.
     */
    public interface ExpressListListener {
        void onFragmentOpen();

        void onFragmentClose(int expressCount, int canceledOrderCount, int notScannedOrderCount);
    }
}

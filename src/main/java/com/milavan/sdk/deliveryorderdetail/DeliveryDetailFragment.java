/*
 * Shows one delivery order looked up by mail number. It asks its presenter to load the order while
 * a non-cancelable progress dialog is up. On success it builds the message adapter around the
 * order and wires pull-to-refresh to it. The mail number comes from the arguments or, after
 * recreation, from saved state, and the fragment finishes its activity when neither has one. The
 * phone and SMS buttons delegate to the presenter using the loaded order.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryDetailFragment extends BaseFragment implements View.OnClickListener,DeliveryOrderDetailContract.View {

    private static final String TAG = "DeliveryDetailFragment";
    public static final String ARG_MAIL_NO = "arg_mail_no";

    private RecyclerView recyclerView;
    private DeliveryOrder order;
    private DeliveryOrderDetailContract.Presenter presenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private DeliveryDetailAdapter adapter;
    private AlertDialog progressDialog;
    private String mailNo;

    /**
     * mailNo may be null here; onCreate then finishes the host activity.
     */
    public static DeliveryDetailFragment newInstance(@Nullable String mailNo) {
        DeliveryDetailFragment fragment = new DeliveryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MAIL_NO, mailNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(DeliveryOrderDetailContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();

        if (arg != null) {
            mailNo = arg.getString(ARG_MAIL_NO);

        }

        // Saved state is consulted only when the arguments gave no mail number;
        // onSaveInstanceState writes it under the same key.
        if(mailNo == null && savedInstanceState != null) {

            mailNo = savedInstanceState.getString(ARG_MAIL_NO);
            Log.w(TAG, "Order Data From -----------> " + savedInstanceState);
        }

        // finish() does not end this method, so the presenter is still created below.
        if (mailNo == null) {
            Log.e(TAG, "Order Data and mailNo is NULL !! ----------->");
            getActivity().finish();

        }

        setPresenter(new DeliveryOrderDetailPresenter(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cn_fragment_delivery_order_detail, container, false);

        v.findViewById(R.id.clickPhone).setOnClickListener(this);
        v.findViewById(R.id.clickSMS).setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The dialog is not cancelable. It closes in onOrderLoaded, onOrderLoadedFailed or onDestroyView.
        if (mailNo != null) {
            // The load starts only when a mail number exists; otherwise the adapter stays null and
            // getLastMsgStatus returns 0.
            presenter.loadOrderByMailNo(mailNo);
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.cn_loading));
            progressDialog.setCancelable(false);
        }

        return v;
    }

    @Override
    public void onOrderLoaded(DeliveryOrder order) {
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        this.order = order;
        // The adapter is created only here, after a successful load, so onResume and
        // getLastMsgStatus do nothing useful until then.
        adapter = new DeliveryDetailAdapter(order);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull calls reset(false) on the adapter, the same call that onResume makes.
                adapter.reset(false);
            }

        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOrderLoadedFailed() {
        // When the fragment is no longer present this is skipped, so no toast or navigation
        // happens for a detached fragment.
        if (isPresent()) {
            Toasts.showLong(R.string.cn_delivery_detail_load_failed);
            // Back navigation happens only while the dialog reference is set, and that reference
            // is cleared only in onDestroyView.
            if (progressDialog != null) {
                progressDialog.dismiss();
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // This runs on every resume once an order has loaded, so the message list is
            // re-requested each time the screen comes back.
            adapter.reset(false);

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_MAIL_NO, mailNo);

    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            // The dialog is dismissed here too so that the non-cancelable dialog cannot outlive
            // the view if the fragment goes away mid-load.
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.clickPhone) {
            if (!TextUtils.isEmpty(order.getReceiverPhone())) {
                presenter.callPhone(getActivity(), order.getReceiverPhone());
            } else {
                Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.clickSMS) {
            presenter.sendMessage(getActivity(), order);
        }

    }

    public int getLastMsgStatus() {
        if (adapter == null) {
            // 0 means no order has loaded yet, while the adapter returns -1 for an empty message
            // list, so callers can tell the two cases apart.
            return 0;
        }

        return adapter.getLastMsgStatus();
    }
}

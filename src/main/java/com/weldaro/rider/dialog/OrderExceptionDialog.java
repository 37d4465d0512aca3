/*
 * Bottom-anchored, full-width dialog that offers a rider the exception actions for an order and
 * hands each tap to one OnOrderExceptionListener. The owner sets the listener, then calls
 * setParams with the order type and platform id and showDifferentDialog with whether the rider has
 * left the shop. Each of those calls reruns updateView, which picks row labels and visibility from
 * the three stored values. Most rows go through onClick, while the cancel-order row goes through
 * an RxBinding click stream throttled to one click per two seconds.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OrderExceptionDialog extends Dialog implements View.OnClickListener {

    private View transferOrderView;
    private View cancelOrderView;
    private View cancelView;
    private View goodsLostOrDestroyedView;
    private View baobeiMerchantNotReady;
    private TextView customerRefuseView;
    private TextView customerRefuseOwnReasonView;
    private TextView customerRefuseDeliveryReasonView;
    private TextView notContactView;
    private boolean isFromOrderDetailPage;
    private OnOrderExceptionListener onOrderExceptionListener;
    /**
     * Both orderType and platformId stay 0 until setParams runs, and 0 matches none of the special
     * ids checked below.
     */
    private int orderType;
    private int platformId;
    /**
     * Defaults to false, so updateView shows the before-pickup rows until
     * showDifferentDialog(true) is called.
     */
    private boolean hasLeftShop;

    public OrderExceptionDialog(Context context, boolean isFromOrderDetailPage) {
        super(context, R.style.DialogStyle);
        this.isFromOrderDetailPage=isFromOrderDetailPage;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dwd_order_exception_popup, null);
        setContentView(contentView);

        customerRefuseView = (TextView) contentView.findViewById(R.id.dwd_customer_refuse_view);
        notContactView = (TextView) contentView.findViewById(R.id.dwd_not_contact_customer_view);
        cancelOrderView = contentView.findViewById(R.id.dwd_cancel_order_view);
        cancelView = contentView.findViewById(R.id.dwd_cancel_view);
        goodsLostOrDestroyedView = contentView.findViewById(R.id.dwd_doods_lost_or_destroyed);
        customerRefuseOwnReasonView = (TextView) contentView.findViewById(R.id.dwd_customer_refuse_own_reason_view);
        customerRefuseDeliveryReasonView = (TextView) contentView.findViewById(R.id.dwd_customer_refuse_delivery_reason_view);
        transferOrderView = contentView.findViewById(R.id.dwd_transfer_order);
        baobeiMerchantNotReady = contentView.findViewById(R.id.dwd_baobei_merchant_not_ready);


        // Every row except cancel-order shares onClick, which tells them apart by view id.
        customerRefuseView.setOnClickListener(this);
        notContactView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        goodsLostOrDestroyedView.setOnClickListener(this);
        baobeiMerchantNotReady.setOnClickListener(this);
        customerRefuseOwnReasonView.setOnClickListener(this);
        customerRefuseDeliveryReasonView.setOnClickListener(this);
        transferOrderView.setOnClickListener(this);
        // throttleFirst passes the first click and drops further clicks for 2000 ms, so a quick
        // double tap calls onCancelOrder once.
        RxView.clicks(cancelOrderView)
                .throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onCancelClick();
                    }
                });

        Window window = getWindow();
        // Anchors the dialog to the bottom edge at full screen width, with its height fitting the
        // content.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;

        switch (v.getId()) {
            case R.id.dwd_customer_refuse_view://顾客拒收 送到现场
                if (null!=onOrderExceptionListener){
                    onOrderExceptionListener.onCustomerRefused();
                }
                break;
            case R.id.dwd_customer_refuse_own_reason_view://顾客拒收 自身原因
                if (null!=onOrderExceptionListener){
                    onOrderExceptionListener.onCustomerRefuseOwnReason();
                }
                break;
            case R.id.dwd_customer_refuse_delivery_reason_view://顾客拒收 送达原因
                if (null!=onOrderExceptionListener){
                    onOrderExceptionListener.onCustomerRefuseDeliveryReason();
                }
                break;
            case R.id.dwd_doods_lost_or_destroyed://商品洒落/破损
                if (null!=onOrderExceptionListener){
                    onOrderExceptionListener.onGoodsLostOrDestroyed();
                }
                break;
            // Platform ids 18, 4, 168 and 169 go to onEleOrDwdUnableContactCostomer, and any other
            // id goes to onContactCustomerDisabled. This includes 0 when setParams was never
            // called.
            case R.id.dwd_not_contact_customer_view:
                if (null!=onOrderExceptionListener){
                    if (18==platformId
                            || 4==platformId
                            || 168==platformId
                            || 169==platformId) {
                        onOrderExceptionListener.onEleOrDwdUnableContactCostomer();
                    }else {
                        onOrderExceptionListener.onContactCustomerDisabled();
                    }
                }
                break;
            case R.id.dwd_transfer_order:
                if (null!=onOrderExceptionListener){
                    onOrderExceptionListener.onTransferOrder();
                }
                break;
            // The dialog's own cancel row only dismisses and sends no callback.
            case R.id.dwd_cancel_view:
                dismiss();
                break;
            case R.id.dwd_baobei_merchant_not_ready:
                if (onOrderExceptionListener != null) {
                    onOrderExceptionListener.onBaobeiException();
                }
                break;
        }
    }

    /**
     * Despite its name, this sets the listener for every row. A later call replaces the earlier
     * one, and with null every row except cancel does nothing.
     */
    public void setOnCancelClickListener(OnOrderExceptionListener onExceptionListener) {
        this.onOrderExceptionListener = onExceptionListener;
    }

    /**
     * Redraws at once, so this and showDifferentDialog can be called in either order and the last
     * call sees both values.
     */
    public void setParams(int orderType,int platformId){
        this.orderType=orderType;
        this.platformId=platformId;
        updateView();
    }

    private void updateView(){
        // Example: orderType 1 with platformId 18 gives true; orderType 1 with 168 gives false;
        // orderType 2 gives false for any platform.
        boolean isReceiverOrder = orderType == 1 && (!(26 == platformId)) && (!(168 == platformId)) && (!(169 == platformId));
        if(isReceiverOrder) {
            notContactView.setText(getContext().getString(R.string.dwd_cannot_contact_receiver));
            customerRefuseView.setText(getContext().getString(R.string.dwd_receiver_refuse));
        } else {
            notContactView.setText(getContext().getString(R.string.dwd_cant_contact_customer));
            customerRefuseView.setText(getContext().getString(R.string.dwd_customer_refuse));
        }
        // After leaving the shop the contact row is shown and cancel-order hidden. Transfer and
        // the baobei row are not touched in this branch, so they keep what the layout or an
        // earlier call set.
        if (hasLeftShop){
            notContactView.setVisibility(View.VISIBLE);
            // This list also holds 193, unlike onClick. For 193 the two refusal-reason rows
            // replace the single refusal row, yet a tap on the contact row still goes to
            // onContactCustomerDisabled.
            if (18==platformId
                    || 4==platformId
                    || 168==platformId
                    || 169==platformId
                    ||193==platformId) {
                customerRefuseView.setVisibility(View.GONE);
                customerRefuseOwnReasonView.setVisibility(View.VISIBLE);
                customerRefuseDeliveryReasonView.setVisibility(View.VISIBLE);
            } else {
                customerRefuseView.setVisibility(View.VISIBLE);
                customerRefuseOwnReasonView.setVisibility(View.GONE);
                customerRefuseDeliveryReasonView.setVisibility(View.GONE);
            }
            if(isReceiverOrder) {
                goodsLostOrDestroyedView.setVisibility(View.VISIBLE);
            } else {
                goodsLostOrDestroyedView.setVisibility(View.GONE);
            }

            cancelOrderView.setVisibility(View.GONE);
        }else {
            notContactView.setVisibility(View.GONE);
            customerRefuseView.setVisibility(View.GONE);
            goodsLostOrDestroyedView.setVisibility(View.GONE);
            customerRefuseOwnReasonView.setVisibility(View.GONE);
            customerRefuseDeliveryReasonView.setVisibility(View.GONE);
            // Type 10 swaps cancel and transfer for the baobei row. Other types show cancel and
            // transfer and leave the baobei row as it was.
            if (orderType==10){
                cancelOrderView.setVisibility(View.GONE);
                transferOrderView.setVisibility(View.GONE);
                baobeiMerchantNotReady.setVisibility(View.VISIBLE);
            }else {
                cancelOrderView.setVisibility(View.VISIBLE);
                transferOrderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reached only through the throttled click stream set up in init.
     */
    private void onCancelClick() {
        if (null!=onOrderExceptionListener){
            onOrderExceptionListener.onCancelOrder();
        }
    }

    private void back(){
        if (isFromOrderDetailPage){
            EventBus.getDefault().postSticky(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
            getOwnerActivity().finish();
        }else {
            EventBus.getDefault().postSticky(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
        }
    }
    /**
     * Each callback matches one row, and implementers must supply all of them.
     */
    public interface OnOrderExceptionListener {
        void onCustomerRefused();
        void onCancelOrder();
        void onContactCustomerDisabled();
        void onBaobeiException();
        void onGoodsLostOrDestroyed();
        void onCustomerRefuseOwnReason();
        void onCustomerRefuseDeliveryReason();
        void onEleOrDwdUnableContactCostomer();
        void onTransferOrder();
    }

    /**
     * Stores the flag and redraws using whatever orderType and platformId were last given.
     */
    public void showDifferentDialog(boolean hasLeftShop){
        this.hasLeftShop=hasLeftShop;
        updateView();
    }
}

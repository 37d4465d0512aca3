/*
 * Lists the orders behind one assistant task and handles the buttons on those cards. initDatas
 * reads the fragment arguments and chooses a source. A keyword or the new-order task code goes
 * through an AssistConversation query. Any other task code goes through an mtop request, whose
 * response handleCallback turns into cards. Collect orders become cards directly, and each
 * delivery DTO is converted into a CangPeiOrderItem. View type 0 maps to CustomOrderVHolder and
 * view type 5 to a DeliveringVHolder built on a wait-send proxy.
 */
package com.weldaro.rider.activity.fragment.assistv2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.viewholder.DeliveringVHolder;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.util.OrderUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.bean.IAssistTaskListener;
import com.weldaro.rider.activity.fragment.assistv2.response.TaskOrderResponse;
import com.weldaro.rider.activity.fragment.converter.CustomOrderVHolder;
import com.weldaro.rider.activity.fragment.converter.WaitSendEventManager;
import com.weldaro.rider.activity.fragment.delivering.proxy.WaitSendOrderProxyImpl;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.activity.fragment.taking.assist.AssistConversation;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.utils.AbnormalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistOrderFragment extends CNListFragment implements IGetParam {
    /**
     * Set through setListener; only the toolbar exit button uses it, and clicks do nothing while
     * it is null.
     */
    private IAssistTaskListener mListener;
    /**
     * Kept so hideToolBar can change it later; it stays null until onCreateView has run.
     */
    private View toolbarLayout;

    @Override
    protected View onCreateMyView(LayoutInflater aLayoutInflater, ViewGroup aViewGroup, Bundle aBundle) {
        return aLayoutInflater.inflate(R.layout.fragment_key_task_order, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The views are wired first, then initEvents starts a load, and only after that are the
        // two visibility flags set to false.
        initViews(view);
        initEvents(view);
        setCanSee(false);
        setAutoSetSeeOnResume(false);
        return view;
    }


    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {
        // Keys are view types: 0 uses the custom order holder, and 5 builds a delivering holder
        // from whatever activity is current when the factory runs.
        map.put(0, () -> {
            return new CustomOrderVHolder();
        });
        map.put(5, () -> {
            return createVHolder(getActivity());
        });
    }

    private void initEvents(View view) {
        // The view argument is unused; this only starts a refresh straight away.
        doRefresh(false);
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        ImageView exitButton = view.findViewById(R.id.toolbar_exit_button);
        TextView title = view.findViewById(R.id.toolbar_title);
        exitButton.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onKeyOrderListExit();
            }
        });
        // Unlike initDatas, this reads getArguments() without a null check, so the fragment must
        // be created with arguments.
        title.setText(getArguments().getString("title"));
        // Consuming every touch keeps taps from reaching views that lie underneath this fragment.
        view.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard item, int position) {
        // The operate button carries an AbnormalTagInfo as its view tag. Without a tag, or with a
        // tag key other than the two handled here, the click does nothing. Every other click goes
        // to the base class.
        if (view.getId() == R.id.operate_btn && item instanceof Taking) {
            AbnormalTagInfo abnormalTagInfo = (AbnormalTagInfo)view.getTag();
            if (abnormalTagInfo == null) {
                return;
            }
            Taking taking = (Taking)item;
            String tagKey = abnormalTagInfo.getAbnormalTagKey();
            // "confirmSendBack" opens the order's jumpUrl detail page with the tag key, and
            // "feedbackUrgeCollect" shows the urge-collect options for the task order id.
            if ("confirmSendBack".equals(tagKey)) {
                OrderUtil.openDetailPage(view.getContext(), taking.jumpUrl(), false, tagKey);
            } else if ("feedbackUrgeCollect".equals(tagKey)) {
                 AbnormalUtils.showUrgeCollectOptions(getActivity(), taking.getTaskOrderId(), null);    
            }
            
        } else {
            super.onItemClick(adapter, view, item, position);
        }
    }

    public void hideToolBar(boolean b) {
        if (toolbarLayout != null) {
            // true hides the toolbar with GONE, so it takes no space, and false shows it again.
            toolbarLayout.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initDatas(IResultCallback call) {
        Bundle bundle = getArguments();

        // With no arguments, this returns without calling the callback, so the caller gets neither
        // success nor failure.
        if (bundle == null) {
            return;
        }
        String keyword = bundle.getString("keyWord");
        // A non-empty keyword takes priority over the task code. The method returns here even when
        // there is no context, in which case no query is made and the callback is not called.
        if (!TextUtils.isEmpty(keyword)) {
            if (getContext() != null) {
                new AssistConversation(getContext(), getScence(), keyword).askQ(call);
            }
            return;
        }
        String taskCode = bundle.getString("keyTaskCode");
        // The "TakingNewOrder" code is also answered by a conversation query, but with a fixed
        // question text.
        if ("TakingNewOrder".equals(taskCode)) {
            if (getContext() != null) {
                new AssistConversation(getContext(), getScence(), "新订单").askQ(call);
            }
        } else {
            Map<String, String> data = new HashMap();
            // taskTypeCode is sent even when keyTaskCode is missing, in which case its value is
            // null.
            data.put("taskTypeCode", taskCode);

            String url = "mtop.milavan.extend.copilot.queryTaskOrder";
            // Only the intelligent search code switches to a different API and adds the two search
            // fields from the arguments.
            if ("intelligent_search_order".equals(taskCode)) {
                url = "mtop.milavan.extend.copilot.intelligentsearchorder";
                String searchBizType = bundle.getString("searchBizType");
                String searchCondition = bundle.getString("searchCondition");
                data.put("searchBizType", searchBizType);
                data.put("searchCondition", searchCondition);
            }

            // Both APIs are called at version "1.0". On success, the payload is two levels down
            // (result.getData().getData()), and a null at any level passes null to handleCallback,
            // which reports it as a failure.
            MtopRequestUtil.request(url,
                    "1.0",
                    data,
                    TaskOrderResponse.class,
                    new ICNNetWorkResultListener<TaskOrderResponse>() {
                        @Override
                        public void onSuccess(TaskOrderResponse result) {
                            TaskOrderResponse.TaskOrderData taskOrderData = null;
                            if (result != null && result.getData() != null) {
                                taskOrderData = result.getData().getData();
                            }
                            handleCallback(taskOrderData, call);
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage, String requestInfo) {
                            // Only the error code and message are passed on; requestInfo is
                            // dropped.
                            if (call != null) {
                                call.onFail(errorCode, errorMessage);
                            }
                        }
                    });
        }
    }


    /**
     * The proxy gets the shared wait-send click listener only when the activity is a BaseActivity.
     * Each bind calls the normal binding first and then adjusts the layout and turns the view type
     * display off.
     */
    public DeliveringVHolder createVHolder(FragmentActivity mActivity) {
        WaitSendOrderProxyImpl proxy = new WaitSendOrderProxyImpl(mActivity);
        if (mActivity instanceof BaseActivity) {
            proxy.setOnItemClickListener(WaitSendEventManager.getInstance().waitSendItemCLickListener((BaseActivity) mActivity));
        }
        return new DeliveringVHolder(proxy) {
            @Override
            public void bindToData(SmartViewHolder holder, IOrder data, int position) {
                super.bindToData(holder, data, position);
                customViewLayout();
                showViewType(false);
            }
        };
    }


    protected void handleCallback(TaskOrderResponse.TaskOrderData data, IResultCallback callback) {
        // A missing payload fails with code "-100". Empty or null order lists instead produce a
        // successful empty list.
        if (data == null) {
            if (callback != null) {
                callback.onFail("-100", "dto为空");
            }
            return;
        }


        // Collect orders are added before delivery orders, and each card is prepared as it is
        // added. For example, 2 collect orders and 3 deliveries give 5 cards, with the collect
        // orders first.
        List<ICard> items = new ArrayList<>();
        if (data.getCollectOrderList() != null) {
            for (IOrder order : data.getCollectOrderList()) {
                order.prepare();
                items.add(order);
            }
        }
        if (data.getDeliveryOrderList() != null) {
            for (TaskOrderResponse.TaskOrderData.DeliveryOrderListDTO item : data.getDeliveryOrderList()) {
                CangPeiOrderItem deliveryOrder = parseToDeliverItem(item);
                deliveryOrder.prepare();
                items.add(deliveryOrder);
            }
        }
        if (callback != null) {
            // The false flag is passed for every result this method builds.
            callback.onSuccess(items, false);
        }
    }

    /**
     * Each delivery DTO becomes a single-order card. The waybill number is stored both as the main
     * number and as the only new entry in waybillNoList, the card id becomes groupId, and both
     * counts are set to 1.
     */
    private CangPeiOrderItem parseToDeliverItem(TaskOrderResponse.TaskOrderData.DeliveryOrderListDTO item) {
        CangPeiOrderItem deliveryOrder = new CangPeiOrderItem();
        deliveryOrder.toAddress = item.getReceiverAddress();
        deliveryOrder.toName = item.getReceiverName();
        deliveryOrder.waybillNo = item.getWaybillNo();
        deliveryOrder.waybillNoList.add(item.getWaybillNo());
        deliveryOrder.groupId = item.getCardId();
        deliveryOrder.orderId = item.getOrderId();
        deliveryOrder.phone = item.getReceiverMobile();
        deliveryOrder.orderCount = 1;
        deliveryOrder.totalOrderCount = 1;
        return deliveryOrder;
    }


    @Override
    protected boolean isMyOrder(IOrder order) {
        // Only Taking orders count as belonging to this list.
        return order instanceof Taking;
    }

    @Override
    protected ILoadStrategy customLoadStragy() {
        return new RemoteStrategy();
    }

    @Override
    public String getName() {
        return "KeyTaskOrder";
    }

    @Override
    public Map<String, String> getParams() {
        // No extra parameters are supplied here, because the request data comes from the fragment
        // arguments in initDatas.
        return Collections.emptyMap();
    }

    @Override
    public void featchOne(IOrder aITaking) {

    }

    @Override
    public void checkLastItem() {

    }

    /**
     * Replaces any earlier listener; passing null turns off the exit button's action.
     */
    public void setListener(IAssistTaskListener mListener) {
        this.mListener = mListener;
    }
}

/*
 * Lists the short messages recorded for one delivery order, with exactly one header and one footer
 * that both render the order itself. Its network loader requests the message records by order id
 * and turns each response into a single page that is always flagged as the end. The parsed list is
 * kept so the fragment and activity can read back the last message status.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.ShortMessage;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryDetailAdapter extends ListRecyclerViewAdapter<ShortMessage> {
    private DeliveryOrder order;
    private ResultList<ShortMessage> msgList;

    public DeliveryDetailAdapter(DeliveryOrder order) {
        this.order = order;
    }

    /**
     * Reads element 0 of the most recently parsed list, so it reflects the latest response only;
     * it returns -1 when nothing has been parsed yet or the list is empty.
     */
    public int getLastMsgStatus() {

        return msgList != null && msgList.getListData() != null && msgList.getListData().length > 0
                        ? msgList.getListData()[0].getStatus() : -1;

    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new DeliveryViewHolder(viewGroup);

    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {

        if (viewHolder instanceof DeliveryViewHolder) {
            ((DeliveryViewHolder) viewHolder).setSMSMessage(position, getList().get(position));
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryHeaderViewHolder(parent);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof DeliveryHeaderViewHolder) {
            ((DeliveryHeaderViewHolder) holder).setOrderData(order);
        }

    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {

        return new DeliveryFooterViewHolder(parent);
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof DeliveryFooterViewHolder) {
            ((DeliveryFooterViewHolder) holder).setOrderData(order);
        }

    }

    @Override
    protected int getHeaderViewCount() {
        return 1;
    }

    @Override
    protected int getFooterViewCount() {
        return 1;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.record.single.query";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long lastTimestamp) {
                TreeMap<String, String> param = new TreeMap<>();
                param.put("order_id", order.getOrderId());
                return param;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                // A fresh list replaces the previous one on each response, so getLastMsgStatus
                // reads only the latest result.
                msgList = new ResultList<>();
                try {

                    if (jsonObject != null) {

                        // The expected shape is message_record_list.yima_message_record_dto
                        // holding a JSON array; if either key is missing, the list data is left
                        // unset, which getLastMsgStatus treats as empty.
                        if (jsonObject.has("message_record_list")) {
                            JSONObject msgObj = jsonObject.getJSONObject("message_record_list");
                            if (msgObj.has("yima_message_record_dto")) {
                                JSONArray shortMsg = msgObj.getJSONArray("yima_message_record_dto");
                                // The org.json array is re-serialised to text so fastjson can bind
                                // it to ShortMessage beans.
                                List<ShortMessage> msgs = JSON.parseArray(shortMsg.toString(), ShortMessage.class);
                                msgList.setListData(msgs.toArray(new ShortMessage[msgs.size()]));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, and the caller still receives the list,
                    // possibly without data.
                    e.printStackTrace();

                } finally {
                    // This runs in finally, so every response, even one that failed to parse, is
                    // flagged as the end of the data.
                    msgList.setIsEnd(true);
                }

                return msgList;
            }
        };
    }
}

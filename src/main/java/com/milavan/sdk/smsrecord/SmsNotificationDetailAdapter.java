/*
 * Lists the per-recipient SMS results for one SendRecord and places two fixed headers above them.
 * Header 0 reuses SendRecordStatusViewHolder to show the record summary, and header 1 shows the
 * failed and total counts. Items are loaded page by page from the "getsmsrecord" method, filtered
 * by the record's id, and each one is bound to SmsNotificationInfoViewHolder.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.module.SmsNotificationInfo;
import com.milavan.sdk.sendrecord.SendRecordStatusViewHolder;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SmsNotificationDetailAdapter extends ListRecyclerViewAdapter<SmsNotificationInfo> {
    /**
     * May be null when the activity got no record, and every use checks for that.
     */
    private SendRecord mSendRecord;

    public SmsNotificationDetailAdapter(SendRecord sendRecord) {
        mSendRecord = sendRecord;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new SmsNotificationInfoViewHolder(context, parent, R.layout.cn_sms_notification_info);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        SmsNotificationInfo info = getList().get(position);
        if (holder instanceof SmsNotificationInfoViewHolder) {
            ((SmsNotificationInfoViewHolder) holder).setData(info);
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        // needStatus is never called on this holder, so its status block and section header stay
        // hidden in the summary header.
        if (position == 0) {
            return new SendRecordStatusViewHolder(parent.getContext(), parent, R.layout.cn_sendrecord_item);
        } else if (position == 1) {
            // A plain holder is enough here because only one TextView is read from it at bind
            // time.
            return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_sms_notification_count);
        } else {
            return null;
        }
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        if (position == 0) {
            if (holder == null) {
                return;
            }
            if (holder instanceof SendRecordStatusViewHolder) {
                ((SendRecordStatusViewHolder) holder).setRecord(mSendRecord);
            }
        } else if (position == 1) {
            if (holder == null) {
                return;
            }
            TextView notifyCount = (TextView) holder.findViewById(R.id.notify_count);
            // The count TextView is looked up on each bind, because the plain holder keeps no
            // reference to it.
            setNotifyCount(notifyCount);
        }
    }

    private void setNotifyCount(TextView notifyCount) {
        if (notifyCount != null && mSendRecord != null) {
            // Example: with 2 failed and 10 total, the red part is "2" and the dark part says that
            // 2 failed out of 10 sent. Html.fromHtml applies the font colours.
            notifyCount.setText(Html.fromHtml("<font color='#ff4c4a'>" + mSendRecord.getFailedNum() + "<///font><font color='#001a33'>条发送失败/已发送" + mSendRecord.getTotalNum() + "条<///font>"));
        }
    }

    @Override
    protected int getHeaderViewCount() {
        // Must match the positions handled in onCreateHeaderViewHolder and onBindHeaderViewHolder,
        // which are 0 and 1.
        return 2;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.getsmsrecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long nextIndex) {
                TreeMap<String, String> params = new TreeMap<>();
                if (mSendRecord != null) {
                    // Without a record, the request is sent with no send_id.
                    params.put("send_id", Long.toString(mSendRecord.getId()));
                }
                // Paging uses the adapter's getNextIndex, not the nextIndex argument.
                params.put("next_start_id", Long.toString(SmsNotificationDetailAdapter.this.getNextIndex()));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                // Starts as an empty ResultList, so a null response returns an empty result
                // instead of null. If parseObject throws, this empty list is returned. If a later
                // step throws, the parsed list is returned without the nested items.
                ResultList<SmsNotificationInfo> list = new ResultList<>();
                if (jsonObject != null) {
                    try {
                        list = JSON.parseObject(jsonObject.toString(), new TypeReference<ResultList<SmsNotificationInfo>>() {
                        });
                        // The items come from the nested "list.yima_message_record_dto" array and
                        // replace any list data that parseObject set.
                        if (jsonObject.has("list") && jsonObject.getJSONObject("list").has("yima_message_record_dto")) {
                            List<SmsNotificationInfo> dataList = JSON.parseArray(jsonObject.getJSONObject("list").getJSONArray("yima_message_record_dto").toString(), SmsNotificationInfo.class);
                            list.setListData(dataList.toArray(new SmsNotificationInfo[0]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }
        };
    }
}

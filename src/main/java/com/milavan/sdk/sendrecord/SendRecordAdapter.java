/*
 * Loads paged send records from the "getsendrecord" method and shows each one through
 * SendRecordStatusViewHolder with its status block turned on. The base list adapter calls the
 * VolleyLoader for request parameters and for response parsing. The parser also sets the section
 * flag that the view holder reads to show a time header. It compares each new record with the one
 * before it, and the first record of a page with the last record already in the list.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SendRecordAdapter extends ListRecyclerViewAdapter<SendRecord> {

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Every item row uses the same send record layout.
        return new SendRecordStatusViewHolder(context, parent, R.layout.cn_sendrecord_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // needStatus is set before setRecord because setRecord reads the flag to decide whether
        // the status block is shown.
        if (holder instanceof SendRecordStatusViewHolder) {
            ((SendRecordStatusViewHolder) holder).needStatus(true);
            ((SendRecordStatusViewHolder) holder).setRecord(getList().get(position));
        }
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.getsendrecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long nextIndex) {
                TreeMap<String, String> params = new TreeMap<>();
                // The paging cursor comes from the adapter's own getNextIndex, not from the
                // nextIndex argument.
                params.put("next_start_id", String.valueOf(SendRecordAdapter.this.getNextIndex()));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                ResultList<SendRecord> list = null;
                if (jsonObject != null) {
                    try {
                        // The outer fields are parsed first. The records are then parsed
                        // separately from the nested "send_record_list.yima_send_record_dto" array
                        // and put into the list.
                        list = JSON.parseObject(jsonObject.toString(), new TypeReference<ResultList<SendRecord>>() {
                        });
                        if (jsonObject.has("send_record_list") && jsonObject.getJSONObject("send_record_list").has("yima_send_record_dto")) {
                            List<SendRecord> dataList = JSON.parseArray(jsonObject.getJSONObject("send_record_list").getJSONArray("yima_send_record_dto").toString(), SendRecord.class);
                            // mark the first record of each time group as a section header
                            for (int i = 0; i < dataList.size(); i++) {
                                // Worked example: the list already ends with timeDesc "A" and the
                                // new page is A, A, B. This gives section flags false, false,
                                // true, so no second "A" header appears across the page boundary.
                                if (i == 0) {
                                    if (getList().size() != 0) {
                                        if (!dataList.get(0).getTimeDesc().equals(getList().get(getList().size() - 1).getTimeDesc())) {
                                            dataList.get(0).setIsSection(true);
                                        } else {
                                            dataList.get(0).setIsSection(false);
                                        }
                                    } else {
                                        // An empty list means this is the first page, so its first
                                        // record always opens a section.
                                        dataList.get(0).setIsSection(true);
                                    }
                                } else if (!dataList.get(i).getTimeDesc().equals(dataList.get(i - 1).getTimeDesc())) {
                                    dataList.get(i).setIsSection(true);
                                } else {
                                    dataList.get(i).setIsSection(false);
                                }
                            }
                            // If the nested array is missing, no list data is set here and only
                            // what parseObject produced is kept.
                            list.setListData(dataList.toArray(new SendRecord[0]));
                        }
                        setEmptyMsg("您还没有通知纪录～");
                    } catch (Exception e) {
                        // Any parse failure returns null instead of a partly filled result.
                        list = null;
                        e.printStackTrace();
                    }
                }
                return list;
            }
        };
    }
}

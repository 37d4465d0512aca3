/*
 * Takes each message from the server and turns it into per-topic updates. notifyUpdate first
 * checks the frame type and hands a sequence frame to SyncController.onSequence. The same message
 * then goes through parseData, and each resulting update is stored by SyncController and then
 * dispatched by CDSS, in that order. notifySendResult splits a data id back into its topics and
 * request id and calls each topic's listener from ChannelContainer.
 */
package com.milavan.wireless.cdss.core.facade;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.core.ProtocolSchema;
import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.response.SequenceResponse;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What arrives from the server. A data frame (content.response_type) carries, per topic, its
 * sequence and child rows; they go to the topic's tables (SyncController) and listeners. A sequence
 * frame (response_type 1) also brings each topic's server sequence and table description. Control frames (command_type) are
 * logged.
 */
public class SyncFacade {

    private static final String TAG = "SyncFacade";

    public static void notifyUpdate(String message, String from) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        CDSSLogger.debug(TAG, "update from {}", from);
        // The sequence part is handled before the rows; any rows in a sequence frame still go
        // through parseData below.
        if (responseType(message) == ProtocolSchema.RESPONSE_TYPE_sequence) {
            SequenceResponse sequences = SequenceResponse.parse(message);
            if (sequences != null) {
                SyncController.onSequence(sequences.data);
            }
        }
        List<UpdateInfoDO> updates = parseData(message);
        // Each topic is stored before the app is told of it.
        for (UpdateInfoDO info : updates) {
            SyncController.store(info);
            CDSS.dispatchUpdate(info);
        }
    }

    /**
     * Gives -1 when the content object or its response_type is missing, or when the text is not
     * JSON; for example, {"content":{"response_type":1}} gives 1.
     */
    private static int responseType(String message) {
        try {
            return new JSONObject(message).getJSONObject("content").optInt("response_type", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    /** The rows of a data frame, one UpdateInfoDO per topic; empty for other frames or bad JSON. */
    public static List<UpdateInfoDO> parseData(String message) {
        List<UpdateInfoDO> result = new ArrayList<UpdateInfoDO>();
        try {
            JSONObject content = new JSONObject(message).getJSONObject("content");
            // A content without response_type is a control frame; only its command_type is logged.
            if (!content.has("response_type")) {
                CDSSLogger.i(TAG, "control frame: {}", content.opt("command_type"));
                return result;
            }
            // A missing response_content throws and ends in the alarm below with an empty result;
            // a missing data array just returns empty.
            JSONObject responseContent = content.getJSONObject("response_content");
            JSONArray data = responseContent.optJSONArray("data");
            if (data == null) {
                return result;
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject topicJson = data.getJSONObject(i);
                UpdateInfoDO info = new UpdateInfoDO();
                // topic is required (getString throws); the optional fields become "" or 0 when
                // absent.
                info.topic = topicJson.getString("topic");
                info.sequence = topicJson.optString("sequence");
                // The whole topic object is kept as text, rows included.
                info.data = topicJson.toString();
                JSONArray rows = topicJson.optJSONArray("childList");
                if (rows != null) {
                    for (int j = 0; j < rows.length(); j++) {
                        JSONObject rowJson = rows.getJSONObject(j);
                        DataRowDO row = new DataRowDO();
                        row.uuid = rowJson.optString("uuid");
                        row.data = rowJson.optString("data");
                        row.sequence = rowJson.optString("sequence");
                        row.method = rowJson.optInt("method");
                        row.syncId = rowJson.optString("sync_id");
                        row.localId = rowJson.optString("local_id");
                        info.childList.add(row);
                    }
                }
                result.add(info);
            }
        } catch (JSONException e) {
            // A failure partway through the array keeps the topics already added, so the result
            // may hold only the first few topics.
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", message);
        }
        return result;
    }

    /** Result of a request: the data id names its topics (joined by SEP1) and, after SEP2, its id. */
    public static void notifySendResult(String dataId, boolean success, String code, String msg) {
        if (dataId == null || !dataId.contains(Channel.SEP2)) {
            return;
        }
        // Splits at the last SEP2, so "a,b#17" gives request id "17" and topics "a" and "b"; a
        // data id without SEP2 is ignored above.
        int at = dataId.lastIndexOf(Channel.SEP2);
        String requestId = dataId.substring(at + Channel.SEP2.length());
        for (String topic : dataId.substring(0, at).split(Channel.SEP1)) {
            ChannelResponseListener listener = ChannelContainer.getChannelResponseListener(topic);
            // Topics with no registered listener are skipped; every other topic gets the same
            // request id and message.
            if (listener == null) {
                continue;
            }
            if (success) {
                listener.onSuccess(topic, requestId, msg);
            } else {
                listener.onFail(topic, code, requestId, msg);
            }
        }
    }
}

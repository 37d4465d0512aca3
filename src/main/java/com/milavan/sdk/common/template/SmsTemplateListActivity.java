/*
 * The screen reads the order ids from the intent and fills a list view from the cached template
 * JSON. A tap posts one send request that covers every order at once. mTemplates and the row texts
 * are filled in the same loop, so a row's position indexes its template object. The progress
 * dialog appears once the request is queued, and both callbacks dismiss it. On failure the
 * server's message shows as a toast and the list stays open, so the courier can try again.
 */
package com.milavan.sdk.common.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.delivery.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Sends an SMS template to the receivers of the given orders (cp://smstemplate). The templates are
 * the list the account service keeps after login ("template_list_info"); tapping one sends it to
 * every order and ends the screen with RESULT_OK.
 */
public class SmsTemplateListActivity extends ToolbarActivity {

    /**
     * Holds a String array of order ids. Without at least one id the screen closes at once.
     */
    public static final String PARAM_ORDERIDS = "param_orderids";

    private static final String KEY_TEMPLATES = "template_list_info";

    private String[] mOrderIds;
    private int mEntranceType;
    private final List<JSONObject> mTemplates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderIds = getIntent().getStringArrayExtra(PARAM_ORDERIDS);
        // Defaults to 1 when the caller sets no entranceType. The value is sent unchanged as
        // entrance_type.
        mEntranceType = getIntent().getIntExtra("entranceType", 1);
        // Nothing to send to, so the screen ends before any view lookup or request.
        if (mOrderIds == null || mOrderIds.length == 0) {
            finish();
            return;
        }
        ListView listView = (ListView) findViewById(R.id.template_list);
        // loadTemplates refills mTemplates, which the click handler indexes by position, so it
        // must run before any tap.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadTemplates()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                send(mTemplates.get(position));
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_sms_template_list;
    }

    private List<String> loadTemplates() {
        List<String> contents = new ArrayList<>();
        mTemplates.clear();
        String cached = CourierSDK.instance().preferences().getString(KEY_TEMPLATES, null);
        // A missing or empty cache gives an empty list and no rows.
        if (TextUtils.isEmpty(cached)) {
            return contents;
        }
        try {
            JSONArray array = new JSONArray(cached);
            for (int i = 0; i < array.length(); i++) {
                JSONObject template = array.optJSONObject(i);
                // Entries that are not objects are skipped in both lists, which keeps positions
                // aligned.
                if (template == null) {
                    continue;
                }
                mTemplates.add(template);
                // The row text falls back to title when content is absent; for example,
                // {"title":"A"} shows A.
                contents.add(template.optString("content", template.optString("title")));
            }
        } catch (JSONException e) {
            // A malformed cache fails in the JSONArray constructor, before the loop runs, so both
            // lists stay empty.
            e.printStackTrace();
        }
        return contents;
    }

    private void send(JSONObject template) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.send");
        // All orders go in one request, joined by commas; {"a1","b2"} becomes a1,b2.
        params.put("order_ids", TextUtils.join(",", mOrderIds));
        // Uses template_id, or id when the template has no template_id.
        params.put("template_id", template.optString("template_id", template.optString("id")));
        params.put("entrance_type", String.valueOf(mEntranceType));
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sms_send_response", params, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        dismissProgressDialog();
                        Toast.makeText(SmsTemplateListActivity.this, simpleMsg.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
        // Stops Volley from keeping this send's response in its cache.
        request.setShouldCache(false);
        requestQueue().add(request);
        showProgressDialog("发送中...");
    }
}

package com.milavan.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The row of an order card that shows the order's queued offline operations, one node per
 * operation in queue order (its "name", else its "identifier").
 */
public class AliveProgressLayout extends LinearLayout {

    public AliveProgressLayout(Context context) {
        this(context, null);
    }

    public AliveProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * data is the order's operation data from OfflineManager: {"taskOrderId", "operations": [...]}.
     */
    public void createNodesFromData(JSONObject data) {
        removeAllViews();
        JSONArray operations = data == null ? null : data.getJSONArray("operations");
        if (operations == null) {
            return;
        }
        for (int i = 0; i < operations.size(); i++) {
            JSONObject operation = operations.getJSONObject(i);
            if (operation == null) {
                continue;
            }
            String name = operation.getString("name");
            if (TextUtils.isEmpty(name)) {
                name = operation.getString("identifier");
            }
            TextView node = new TextView(getContext());
            node.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            node.setText(i == 0 ? name : " > " + name);
            addView(node);
        }
    }
}

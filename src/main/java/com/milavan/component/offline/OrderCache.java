/*
 * Saves an OrderGroup as a JSON text file in the app's private file storage and rebuilds the group
 * from that file. saveOrders writes an object with an orders field and a lastLoadTime field.
 * loadOrders reads the file back, parses the orders into the given element class, restores
 * lastLoadTime and calls prepare on the group. I/O and parse errors are logged, not thrown, so
 * callers get an unchanged group, a null object or an empty string.
 */
package com.milavan.component.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class OrderCache {

    public static final String TAG = "OrderCache";

    public static final String FILE_ALL_OFFLINE_ORDERS = "offline_orders_1";
    public static final String FILE_SETTOP_ORDERS = "settop_orders";

    /**
     * MODE_PRIVATE replaces any earlier contents of the file, and getBytes encodes the text with
     * the platform default charset.
     */
    public static void writeFile(Context context, String fileName, String data) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined without their line breaks, which does not affect the single-line JSON that
     * saveOrders writes. A missing file or read error is logged, and the method returns whatever
     * was read before it, usually an empty string.
     */
    public static String readFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream in = context.openFileInput(fileName);
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "read file error:" + fileName + "  " + e.getMessage());
        }

        return sb.toString();
    }

    /**
     * A null group truncates the file to empty, and readJSONFile later treats an empty file as no
     * data.
     */
    public static void saveOrders(Context context, String fileName, OrderGroup group) {
        if (group == null) {
            writeFile(context, fileName, "");
            return;
        }

        JSONObject json = new JSONObject();
        // The order list is serialized to JSON text and stored as a string value, so the file
        // holds nested JSON such as {"orders":"[{...}]","lastLoadTime":123}. loadOrders undoes
        // this with getString followed by parseArray.
        String ordersJson = JSON.toJSONString(group.subItems());
        json.put("orders", ordersJson);
        json.put("lastLoadTime", group.getLastLoadTime());

        writeFile(context, fileName, json.toJSONString());
    }

    /**
     * ordersClass is the element type fastjson builds for each stored order. An absent or empty
     * orders value leaves the group's current items untouched, but lastLoadTime is still restored
     * and prepare still runs.
     */
    public static void loadOrders(Context context, String fileName, OrderGroup group, Class ordersClass) {
        if (group == null) {
            return;
        }

        try {
            JSONObject obj = readJSONFile(context, fileName);
            if (obj == null) {
                return;
            }

            String orders = null;
            if (obj.containsKey("orders")) {
                orders = obj.getString("orders");
                if (!TextUtils.isEmpty(orders)) {
                    List data = JSON.parseArray(orders, ordersClass);
                    group.setSubItems(data);
                }
            }

            if (obj.containsKey("lastLoadTime")) {
                group.setLastLoadTime(obj.getLongValue("lastLoadTime"));
            }

            group.prepare();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null for an empty or unreadable file and for malformed JSON, because every Throwable
     * raised while parsing is caught and logged.
     */
    public static JSONObject readJSONFile(Context context, String fileName) {
        try {
            String content = readFile(context, fileName);
            if (!TextUtils.isEmpty(content)) {
                return JSON.parseObject(content);
            }
        } catch (Throwable throwable) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }

        return null;
    }
}

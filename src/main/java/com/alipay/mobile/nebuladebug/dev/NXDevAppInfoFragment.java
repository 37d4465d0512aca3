/*
 * Builds a debug screen that lists an app package's details as key/value rows. newInstance stores
 * the AppModel in the fragment arguments, and onCreate reads it back. onCreateView first collects
 * the app id, version and last update time. It then adds one row per entry of the app info,
 * container info and extend info objects, each flattened by appendField under its own prefix. The
 * rows feed AppInfoListAdapter, which formats update-time values as dates; if no row was
 * collected, a centered text view is shown instead.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.nebuladebug.R;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NXDevAppInfoFragment extends Fragment {

    private static final String EXTRA_APPINFO = "appInfo";
    private static final String TAG           = "H5DevAppInfoFragment";

    /**
     * Exact field names that appendField skips when it reflects over a plain object; any other
     * declared field, static or not, is still listed.
     */
    private static Set<String> NOT_DISPLAY_FIELDS = new HashSet<String>();

    static {
        NOT_DISPLAY_FIELDS.add("COMPARATOR");
        NOT_DISPLAY_FIELDS.add("CREATOR");
    }

    private AppModel mAppInfo;

    public NXDevAppInfoFragment() {

    }

    /**
     * Puts the model into the argument bundle under EXTRA_APPINFO so onCreate can read it back,
     * including when the system recreates the fragment from its saved arguments.
     */
    public static NXDevAppInfoFragment newInstance(AppModel appInfo) {
        NXDevAppInfoFragment fragment = new NXDevAppInfoFragment();
        Bundle               args = new Bundle();
        args.putParcelable(EXTRA_APPINFO, appInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by newInstance; a fragment made with the bare constructor has none,
        // and getArguments returns null here.
        mAppInfo = getArguments().getParcelable(EXTRA_APPINFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View          contentView = null;
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        // These three rows share one try, so if the storage lookup or the formatting throws, the
        // rows already added stay and the list still builds from the appended objects below.
        try {
            list.add(new Pair<String, String>("appId", mAppInfo.getAppId()));

            list.add(new Pair<String, String>("version", mAppInfo.getAppVersion()));

            // The stored value is treated as epoch milliseconds; a value of 0 formats as the epoch
            // start in the device time zone.
            long lastUpdateTime = AppStatusStorage.getInstance().getUpdateTime(mAppInfo.getAppId());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            list.add(new Pair<String, String>("lastUpdateTime", sdf.format(new Date(lastUpdateTime))));
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }

        // Each source gets its own prefix, so a container key "x" becomes the row "container.x",
        // and equal keys from different sources stay distinct rows.
        appendField(mAppInfo.getAppInfoModel(), "appInfo", list);
        appendField(mAppInfo.getContainerInfo(), "container", list);
        appendField(mAppInfo.getExtendInfos(), "extendInfo", list);

        // The text fallback is used only when not a single row was collected by either the try
        // block or the three appendField calls.
        if (list.size() > 0) {
            ListView listView = new ListView(getActivity());
            listView.setAdapter(new AppInfoListAdapter(getActivity(), R.layout.h5_dev_appinfo_item, list));
            contentView = listView;
        } else {
            TextView textView = new TextView(getActivity());
            textView.setText("无此安装包信息");
            textView.setGravity(Gravity.CENTER);
            contentView = textView;
        }

        // The content view and its FrameLayout wrapper both fill the parent, and the rows get a
        // white background.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentView.setBackgroundColor(Color.WHITE);

        FrameLayout viewGroup = new FrameLayout(getActivity());
        viewGroup.addView(contentView);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return viewGroup;
    }

    /**
     * A JSONObject yields one row per key, with the value read through getString. Any other object
     * is reflected over field by field, skipping NOT_DISPLAY_FIELDS and showing a null value as an
     * empty string. Each field has its own try, so one failing field is logged and the rest are
     * still listed.
     */
    private void appendField(Object obj, String prefix, List<Pair<String, String>> list) {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject)obj;
            for (String key : json.keySet()) {
                list.add(new Pair<String, String>(prefix + "." + key, json.getString(key)));
            }
        } else {
            // getDeclaredFields covers only the runtime class itself, not its superclasses, and
            // Java fixes no order, so row order can differ from the order in the source.
            for (Field field : obj.getClass().getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    if (!NOT_DISPLAY_FIELDS.contains(fieldName)) {
                        Object fieldValueObj = ReflectUtil.getField(obj.getClass(), fieldName, obj);
                        String fieldValue = fieldValueObj == null ? "" : fieldValueObj.toString();
                        list.add(new Pair<String, String>(prefix + "." + fieldName, fieldValue));
                    }
                } catch (Throwable t) {
                    RVLogger.e(TAG, "get field error", t);
                }
            }
        }
    }

    /**
     * Renders each pair into an h5_dev_appinfo_item row, with the pair's first value as the key
     * text and its second as the value text.
     */
    private static class AppInfoListAdapter extends ArrayAdapter<Pair<String, String>>{

        private LayoutInflater inflater;
        /**
         * A single formatter per adapter, reused for every date row, with the same pattern as the
         * lastUpdateTime row above.
         */
        private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        private AppInfoListAdapter(Context context, int resource, List<Pair<String, String>> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back recycled rows, so a new row is inflated only when there is none
            // to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.h5_dev_appinfo_item, parent, false);
            }
            // A freshly inflated row has no tag, so its holder is built once and cached with
            // setTag; later binds skip findViewById.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.infoKey = (TextView) convertView.findViewById(R.id.info_key);
                viewHolder.infoValue = (TextView) convertView.findViewById(R.id.info_value);
                convertView.setTag(viewHolder);
            }

            Pair<String, String> item = getItem(position);

            viewHolder.infoKey.setText(item.first);
            // Only a key ending in ".update_app_time" gets date formatting. Its value is
            // parsed as epoch milliseconds; every other row shows its text as-is.
            if (item.first != null && item.first.endsWith(".update_app_time")) {
                Date date = new Date(TypeUtils.parseLong((item.second)));
                viewHolder.infoValue.setText(mSimpleDateFormat.format(date));
            } else {
                viewHolder.infoValue.setText(item.second);
            }

            return convertView;
        }

        private static class ViewHolder {
            TextView infoKey;
            TextView infoValue;
        }
    }
}

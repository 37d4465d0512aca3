/*
 * Shows the public fields of one AppInfo as a scrollable list of name and value rows, for
 * developer inspection. newInstance stores the AppInfo as a Serializable in the fragment
 * arguments, and onCreate reads it back into mAppInfo. onCreateView reads AppInfo's public fields
 * by reflection, turns each into a name/value pair and hands the pairs to the nested adapter,
 * which binds one row per pair. If no field could be read, a centered text message is shown
 * instead of the list.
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

import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebuladebug.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class H5DevAppInfoFragment extends Fragment {

    private static final String TAG                   = "H5DevAppInfoFragment";
    /**
     * Arguments key shared by newInstance and onCreate; both sides must use the same key, or
     * onCreate reads null.
     */
    private static final String EXTRA_APPINFO         = "appInfo";

    /**
     * Set in onCreate from the arguments and read in onCreateView, which the fragment lifecycle
     * calls later.
     */
    private AppInfo mAppInfo;

    /**
     * Use this factory instead of the constructor: a fragment built without it has no arguments,
     * so getArguments() in onCreate would return null.
     */
    public static H5DevAppInfoFragment newInstance(AppInfo appInfo) {
        H5DevAppInfoFragment h5DevAppInfoFragment = new H5DevAppInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_APPINFO, appInfo);
        h5DevAppInfoFragment.setArguments(args);
        return h5DevAppInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppInfo = (AppInfo) getArguments().getSerializable(EXTRA_APPINFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // List every public field of the app info as a name/value pair
        Field[] fields = AppInfo.class.getFields();
        List<Pair<String, String>> list = new ArrayList<>();
        for (Field field : fields) {
            try {
                String fieldName = field.getName();
                // Each value is read by field name through ReflectUtil. A field whose read throws
                // is logged and left out, so the list can be shorter than fields. String.valueOf
                // turns a null value into the text "null".
                Object object = ReflectUtil.getField(AppInfo.class, fieldName, mAppInfo);
                list.add(new Pair<>(fieldName, String.valueOf(object)));
            } catch (Throwable e) {
                H5Log.e(TAG, "get field error", e);
            }
        }
        View view = null;
        // The list is empty when AppInfo has no public fields or every read failed.
        if (list.size() > 0) {
            ListView listView = new ListView(getActivity());
            listView.setAdapter(new AppInfoListAdapter(getActivity(), R.layout.h5_dev_appinfo_item, list));
            view = listView;
        } else {
            TextView textView = new TextView(getActivity());
            textView.setText("无此安装包信息");
            textView.setGravity(Gravity.CENTER);
            view = textView;
        }
        // Both branches fill the parent and get a white background before being wrapped in a
        // FrameLayout, which is the view returned.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.addView(view);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    private static class AppInfoListAdapter extends ArrayAdapter<Pair<String, String>> {
        private LayoutInflater inflater;

        /**
         * One formatter per adapter, used only from getView on the ListView's thread, since
         * SimpleDateFormat keeps mutable state.
         */
        private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        private AppInfoListAdapter(Context context, int resource, List<Pair<String, String>> list) {
            super(context, resource, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a new row is inflated only when the ListView passes none to
            // reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.h5_dev_appinfo_item, parent, false);
            }
            // The holder caches the row's two TextViews in its tag, so findViewById runs once per
            // inflated row rather than on every bind.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.infoKey = (TextView) convertView.findViewById(R.id.info_key);
                viewHolder.infoValue = (TextView) convertView.findViewById(R.id.info_value);
                convertView.setTag(viewHolder);
            }
            Pair<String, String> pair = getItem(position);
            viewHolder.infoKey.setText(pair.first);
            // update_app_time is parsed as a long and given to Date as milliseconds since the
            // epoch, e.g. "0" prints as 1970/01/01 00:00:00 in UTC, shifted to the device zone.
            // Every other field is shown as the raw string.
            if ("update_app_time".equals(pair.first)) {
                Date date = new Date(H5Utils.parseLong(pair.second));
                viewHolder.infoValue.setText(mSimpleDateFormat.format(date));
            } else {
                viewHolder.infoValue.setText(pair.second);
            }
            return convertView;
        }

        private static class ViewHolder {
            TextView infoKey;
            TextView infoValue;
        }
    }
}

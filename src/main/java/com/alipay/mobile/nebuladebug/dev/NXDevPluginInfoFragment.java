/*
 * Shows a plugin's details as key/value rows in a debug list. newInstance places the PluginModel
 * in the fragment arguments, and onCreate reads it back. onCreateView reflects over the fields
 * declared on PluginModel and adds one row per field: the field name as key, and the value's
 * toString (an empty string for null) as value. The adapter formats an "update_app_time" value as
 * a date, and a centered text view replaces the list when no row was collected.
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
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.nebuladebug.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NXDevPluginInfoFragment extends Fragment {

  private static final String EXTRA_APPINFO = "appInfo";
  private static final String TAG           = "H5DevAppInfoFragment";

  private PluginModel mPluginModel;

  public static NXDevPluginInfoFragment newInstance(PluginModel pluginModel) {
    NXDevPluginInfoFragment fragment = new NXDevPluginInfoFragment();
    Bundle          args        = new Bundle();
    args.putParcelable(EXTRA_APPINFO, pluginModel);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Relies on newInstance having set the arguments; the model is read once here and used by
    // onCreateView.
    mPluginModel = getArguments().getParcelable(EXTRA_APPINFO);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View    contentView = null;
    // Fields come from PluginModel.class itself rather than the runtime class, so fields added by
    // a subclass are not listed; static fields are included because there is no name filter here.
    Field[] fields      = PluginModel.class.getDeclaredFields();

    List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
    for (Field field : fields) {
      // Each field has its own try, so a failing lookup is logged and only that row is dropped.
      try {
        field.setAccessible(true);
        String fieldName = field.getName();
        Object fieldValueObj = ReflectUtil.getField(PluginModel.class, fieldName, mPluginModel);
        String fieldValue = fieldValueObj == null ? "" : fieldValueObj.toString();
        list.add(new Pair<String, String>(fieldName, fieldValue));
      } catch (Throwable t) {
        RVLogger.e(TAG, "get field error", t);
      }
    }

    // The fallback text appears only if every field lookup failed or PluginModel declares no
    // fields.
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

    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    contentView.setBackgroundColor(Color.WHITE);

    FrameLayout viewGroup = new FrameLayout(getActivity());
    viewGroup.addView(contentView);
    viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    return viewGroup;
  }

  /**
   * Same row binding as in the app-info fragment, except that date formatting needs an exact key
   * match.
   */
  private static class AppInfoListAdapter extends ArrayAdapter<Pair<String, String>>{

    private LayoutInflater inflater;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    private AppInfoListAdapter(Context context, int resource, List<Pair<String, String>> objects) {
      super(context, resource, objects);
      inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.h5_dev_appinfo_item, parent, false);
      }

      // The holder is created once per inflated row and cached in its tag, so recycled rows reuse
      // their TextView references.
      ViewHolder viewHolder = (ViewHolder) convertView.getTag();
      if (viewHolder == null) {
        viewHolder = new ViewHolder();
        viewHolder.infoKey = (TextView) convertView.findViewById(R.id.info_key);
        viewHolder.infoValue = (TextView) convertView.findViewById(R.id.info_value);
        convertView.setTag(viewHolder);
      }

      Pair<String, String> item = getItem(position);

      viewHolder.infoKey.setText(item.first);
      // Keys here are bare field names with no prefix, so only the row named exactly
      // "update_app_time" is date-formatted; its text is parsed as epoch milliseconds, so "1000"
      // shows one second past the epoch start.
      if ("update_app_time".equals(item.first)) {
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

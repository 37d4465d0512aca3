/*
 * Shows a three-item checklist of fixed tip strings in a ListView, closing when the user touches
 * outside the window or calls close. setupList wraps createTips in TipsAdapter and attaches it, so
 * tipsList must already be assigned when it runs.
 */
package com.weldaro.rider.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import java.util.ArrayList;

public class BuyGoodsTipsActivity extends BaseActivity {

    ListView tipsList;

    View     rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window finishes the activity.
        setFinishOnTouchOutside(true);
    }

    void setupList() {
        TipsAdapter adapter = new TipsAdapter(this, createTips());
        tipsList.setAdapter(adapter);
    }

    private ArrayList<String> createTips() {
        ArrayList<String> data = new ArrayList<String>();
        data.add("确认货品价格在客人接受范围");
        data.add("确认货品品牌、包装等细节");
        data.add("其他你认为需要确认的事项");
        return data;
    }

    public void close(View v) {
        this.finish();
    }

    static class TipsAdapter extends BaseAdapter {

        private ArrayList<String> tips = null;
        private Context context;
        private final LayoutInflater inflater;

        public TipsAdapter(Context context, ArrayList<String> tips) {
            this.context = context;
            this.tips = tips;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null tip list counts as empty, so the list shows no rows instead of failing.
            return tips == null ? 0 : tips.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from tips in getView, so getItem and getItemId return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, which avoids looking up the two
            // TextViews again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_buy_goods_tip, null,
                    false);
                holder = new ViewHolder();
                holder.icon = (TextView) convertView.findViewById(R.id.dwd_icon);
                holder.text = (TextView) convertView.findViewById(R.id.dwd_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String tip = tips.get(position);
            // The badge is 1-based: position 0 shows "1" and position 2 shows "3".
            holder.icon.setText(String.valueOf((position+1)));
            holder.text.setText(tip);
            return convertView;
        }

        static class ViewHolder {
            TextView icon;
            TextView text;
        }

    }
}

/*
 * Shows the progress of one appeal or complaint and its detail rows. onCreate reads the id and
 * type from the Intent. initView builds detailRpc, sets the title and back button and starts the
 * request, whose result goes to showStatus. showStatus picks the icon and texts from the status
 * and type, sizes the ListView to hold every row and fills it through DetailAdapter. Both the back
 * button and the back key finish with RESULT_OK.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AppealDetailItem;
import com.weldaro.rider.model.AppealResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 申诉进度
 */
public class OrderComplaintStatusActivity extends BaseActivity {

    ListView listView;

    private RpcExcutor<AppealResult> detailRpc;

    String complaintId;

    /**
     * 0 means appeal and anything else complaint; read from COMPLAINT_TYPE with 0 as default.
     */
    private int complaintType = 0;
    private int status = 0; //申诉 状态. 0:处理中,,  1: 成功 , 2:失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing COMPLAINT_ID leaves complaintId null, and it is passed unchanged to the detail
        // request.
        complaintId = intent.getStringExtra("COMPLAINT_ID");
        complaintType = intent.getIntExtra("COMPLAINT_TYPE", 0);
    }

    void initView() {
        // initDetailRpc must run before detailRpc.start at the end; views are looked up here, so
        // the content view must already be set.
        initDetailRpc();

        Resources resources = getResources();
        TextView title = (TextView) findViewById(R.id.title);
        if (complaintType == 0) {
            title.setText(resources.getString(R.string.appeal_title));
        } else {
            title.setText(resources.getString(R.string.complaint_title));
        }

        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        detailRpc.start();
    }

    private void showStatus(AppealResult result) {
        if (result == null) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.status_image_view);
        TextView statusTextView = (TextView) findViewById(R.id.complaint_status_text_view);
        TextView statusTipView = (TextView) findViewById(R.id.complaint_status_tip_view);
        status = result.status;
        Resources resources = getResources();
        // Appeals map status 0, 1 and 2 to handling, success and failure; complaints only have 0
        // and 1, and any other value leaves the image, status text and tip visibility unchanged.
        if (complaintType == 0) {
            if (status == 0) {
                imageView.setImageResource(R.drawable.complaint_handing);
                statusTextView.setText(resources.getString(R.string.appeal_status_handling));
                statusTipView.setVisibility(View.VISIBLE);
            } else if ( 1 == status) {
                imageView.setImageResource(R.drawable.complaint_complete);
                statusTextView.setText(resources.getString(R.string.appeal_status_sucess));
                statusTipView.setVisibility(View.GONE);
            }else if (2 == status) {
                imageView.setImageResource(R.drawable.complaint_fail);
                statusTextView.setText(resources.getString(R.string.appeal_status_fail));
                statusTipView.setVisibility(View.GONE);
            }
        } else {
            if (status == 0) {
                imageView.setImageResource(R.drawable.complaint_handing);
                statusTextView.setText(resources.getString(R.string.complaint_status_handling));
                statusTipView.setVisibility(View.VISIBLE);
            } else if (1 == status) {
                imageView.setImageResource(R.drawable.complaint_complete);
                statusTextView.setText(resources.getString(R.string.complaint_status_handled));
                statusTipView.setVisibility(View.GONE);
            }
        }

        // A non-empty statusText replaces the tip text, but the visibility set above still decides
        // whether it shows.
        if (!TextUtils.isEmpty(result.statusText)) {
            statusTipView.setText(result.statusText);
        }
        int count = 0;
        // A null list is replaced with an empty one so the adapter always has a list to count.
        if (result.list == null) {
            result.list = new ArrayList<>();
        } else {
            count = result.list.size();
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Height fits every row: 50dp per row plus one pixel per row, minus one. With count 3 and
        // 50dp = 150px, that is 450 + 3 - 1 = 452; with no rows the -1 is clamped to 0.
        layoutParams.height = Math.max(0, DisplayUtil.dip2px(this, 50.0F) * count + count - 1);
        listView.setLayoutParams(layoutParams);
        DetailAdapter adapter = new DetailAdapter(result.list);
        listView.setAdapter(adapter);

    }

    /**
     * setShowNetworkErrorView(true) is applied to the RpcExcutor just built. A null result still
     * reaches showStatus, which returns early.
     */
    protected void initDetailRpc() {
        (detailRpc = new RpcExcutor<AppealResult>(this, 0) {
            @Override
            public void onRpcFinish(AppealResult result, Object... inputs) {
                showStatus(result);
            }

            @Override
            public Call<AppealResult> excute(Object... params) {
                return rpcApi.getComplaintOrAppealDetail(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), complaintId);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String errorObject, Object... inputs) {
                // Errors surface only as a short toast; the status views stay as the layout set
                // them.
                OrderComplaintStatusActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
            }
        }).setShowNetworkErrorView(true);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and returns RESULT_OK like the back button; other keys report
        // unhandled without calling super.
        boolean isHandled = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            isHandled = true;
            finishWithResult();
        }
        return isHandled;
    }

    class DetailAdapter extends BaseAdapter {

        /**
         * The list handed over by showStatus, which never passes null.
         */
        private ArrayList<AppealDetailItem> items;

        String resultName;

        private DetailAdapter(ArrayList<AppealDetailItem> items) {
            this.items = items;
            // Resolved once; rows whose name equals this string get the highlighted value color.
            resultName = getResources().getString(R.string.complaint_result);
        }

        class ViewHolder {
            TextView nameView;
            TextView valueView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;
            // Rows are recycled: a view is inflated only when there is no convertView, and its two
            // TextViews are cached in a ViewHolder tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(OrderComplaintStatusActivity.this).inflate(R.layout.dwd_appeal_detail_list_item, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.appeal_result_name_view);
                viewHolder.valueView = (TextView) view.findViewById(R.id.appeal_result_value_view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            AppealDetailItem item = items.get(position);
            // A null item skips the update, so a recycled view keeps its previous text.
            if (item != null) {
                viewHolder.nameView.setText(item.name);
                viewHolder.valueView.setText(item.value);
                // Orange for the result row, grey for all others; the color is set on every bind
                // because views are recycled.
                if (TextUtils.equals(resultName, item.name)) {//申诉结果
                    viewHolder.valueView.setTextColor(Color.parseColor("#fe751a"));
                } else {
                    viewHolder.valueView.setTextColor(Color.parseColor("#929292"));
                }

            }

            return view;
        }
    }
}

/*
 * Shows itself only after the server returns the rider's qualifications, then lists each one with
 * an on/off toggle. The constructor sets up the layout and then starts the fetch, and on success
 * the dialog calls `show` and fills the adapter. A toggle press sends a request with the flipped
 * state, and the item and its row change only after the server reports success; a failure shows a
 * toast. Both the API manager and the toast cast the context to `BaseActivity`, so the dialog
 * needs one as its context.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ReceivingQualification;
import com.weldaro.rider.model.ReceivingQualificationResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.rider_info.SetReceivingQualificationParams;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.ui.widget.AdjustListView;

import java.util.ArrayList;

/**
 * Bottom dialog listing the rider's receiving qualifications, each switchable on or off.
 */
public class RecevingQualificationDialog extends Dialog implements View.OnClickListener{

    private AdjustListView listView;
    private Context mContext;
    private RiderInfoApiManager riderInfoApiManager;
    private ListAdapter listAdapter;

    /**
     * Passing a context that is not a `BaseActivity` fails with a ClassCastException in
     * `initApiManager`.
     */
    public RecevingQualificationDialog(Context context){
        super(context, R.style.DialogStyle);
        mContext = context;
        // `init` must run first, because the fetch started in `initApiManager` ends by showing the
        // dialog and filling `listView`.
        init();
        initApiManager();
    }

    private void initApiManager(){
        riderInfoApiManager = new RiderInfoApiManager();
        riderInfoApiManager.setCityId(DwdRiderApplication.getInstance().getCityId());
        riderInfoApiManager.setRiderId(DwdRiderApplication.getInstance().getRiderId());
        riderInfoApiManager.setFlashRpcApi(ApiClient.createApi(RpcApi.class));
        riderInfoApiManager.attachActivity((BaseActivity) mContext);

        // The fetch is sent from the constructor, so creating the dialog is enough to make it
        // appear once the data arrives.
        getReceivingQualifications();
    }

    private void getReceivingQualifications(){
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_GET_RECEIVING_QUALIFICATION, null, new ApiListener<ReceivingQualificationResult>() {
            @Override
            public void onRpcFinish(ReceivingQualificationResult pResult, Object... args) {
                // The dialog is shown only on success; on an error the empty handler leaves it
                // hidden and nothing is reported.
                RecevingQualificationDialog.this.show();
                showListView(pResult);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {

            }
        });
    }

    private void init() {
        setContentView(R.layout.dialog_receiving_qualification);
        listView = (AdjustListView) findViewById(R.id.dwd_qualification_list);
        // Limits the list height to between a quarter and a half of the screen height.
        listView.setMinHeight(DwdRiderApplication.screenHeight/4);
        listView.setMaxHeight(DwdRiderApplication.screenHeight/2);
        findViewById(R.id.dwd_confirm).setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showListView(ReceivingQualificationResult result){
        // A null result or list still leaves the dialog visible, but with no adapter set.
        if (result == null || result.list == null){
            return;
        }

        listAdapter = new ListAdapter();
        listAdapter.addItem(result.list);
        // The row position is ignored; only the qualification object is used to build the request.
        listAdapter.setClickListener((position, receivingQualification) -> toggle(receivingQualification));
        listView.setAdapter(listAdapter);
    }

    private void toggle(ReceivingQualification qualification){
        if (qualification == null){
            return;
        }
        SetReceivingQualificationParams rp = new SetReceivingQualificationParams();
        // 1 means on, and the request asks for the opposite: open 1 sends 2, open 2 sends 1, and
        // any other value, such as 0, sends 1.
        rp.open = qualification.open == 1 ? 2 : 1;
        rp.qualificationId = qualification.qualificationId;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SET_RECEIVING_QUALIFICATION, rp, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult pResult, Object... args) {
                // The local state changes only after the server accepts, so the toggle on screen
                // follows the confirmed value.
                qualification.open = rp.open;
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                ((BaseActivity)mContext).toast(errorMsg);
            }
        }, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dwd_confirm:
                dismiss();
                break;
        }
    }

    interface ClickListener{
        void toggleItem(int pos, ReceivingQualification qualification);
    }

    /**
     * Holds the same list object the server returned, so changing an item's `open` field and
     * calling `notifyDataSetChanged` is enough to redraw its toggle.
     */
    public class ListAdapter extends BaseAdapter {
        private ArrayList<ReceivingQualification> list;
        private ClickListener clickListener;

        @Override
        public int getCount() {
            if (list != null){
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Replaces the backing list rather than appending to it.
         */
        public void addItem(ArrayList<ReceivingQualification> listData){
            list = listData;
        }

        public void setClickListener(ClickListener cl) {
            this.clickListener = cl;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled row views reuse their `ViewHolder`, so each view is looked up only once.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_receiving_qualification, null, true);
                holder.nameView = convertView.findViewById(R.id.dwd_name_view);
                holder.toggleButton = convertView.findViewById(R.id.dwd_toggle_button);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final ReceivingQualification item = list.get(position);
            holder.nameView.setText(item.name);
            // The checked state comes from `open == 1` each time the row is bound, so it is reset
            // to the model value after every refresh.
            holder.toggleButton.setChecked(item.open == 1);
            // The listener is set again on each bind because a recycled row may now show a
            // different item. It returns true for every event, so the button never flips itself,
            // and acting only on ACTION_DOWN sends one request per press.
            holder.toggleButton.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if (clickListener != null){
                        clickListener.toggleItem(position, item);
                    }
                }
                return true;
            });
            return convertView;
        }

        class ViewHolder{
            public TextView nameView;
            public ToggleButton toggleButton;
        }
    }
}

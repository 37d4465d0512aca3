/*
 * Lists the labels of an order passed as a parcelable OrderDetails in the oderdetail_datas extra,
 * with a close image that finishes the screen. initViews fills the adapter and needs listView and
 * labelclose set before it runs. onPause rebuilds the adapter's data from the same details.
 */
package com.weldaro.rider.activity.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.adapter.LabelInstructionAdapter;
import com.weldaro.rider.model.OrderDetails;

public class OrderDetailIncActivity  extends BaseActivity {

    OrderDetails details;

    LabelInstructionAdapter labelInstructionAdapter;

    ListView listView;

    ImageView labelclose;

    void initViews(){
        details = (OrderDetails) getIntent().getParcelableExtra("oderdetail_datas");

        labelclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        labelInstructionAdapter = new LabelInstructionAdapter(this);
        // Clears the adapter before adding, so it holds only this order's labels.
        labelInstructionAdapter.clear();
        if(details != null){
            labelInstructionAdapter.addDataList(details.labelList2);
        }
        listView.setAdapter(labelInstructionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row does nothing.
                return;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null if initViews has not run, and then there is nothing to refresh.
        if(labelInstructionAdapter != null){
            labelInstructionAdapter.clear();
            if(details != null){
                labelInstructionAdapter.addDataList(details.labelList2);
            }
            labelInstructionAdapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows a drop-down list of customer addresses under an anchor view and reports which row was
 * tapped. The caller builds it with a listener and a width-reference view, fills it with
 * setAddressList, and then toggles it with show or hides it with close. Each setAddressList call
 * replaces the list, its adapter and the list view's height.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.CustomerAddressAdapter;
import com.weldaro.rider.model.UserAddressInfo;

import java.util.ArrayList;

public class AddressPopupDialog extends PopupWindow {
    private View conentView;
    private Activity context;
    private ListView lView;
    private ArrayList<UserAddressInfo> lCustomer;
    private CustomerAddressAdapter adapter;
    private OnAddressItemClickListener itemClickListener;

    public AddressPopupDialog(Activity context, final OnAddressItemClickListener itemClickListener, View finalView) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_customer_address, null);
        lView = (ListView) conentView.findViewById(R.id.list);
        setContentView(conentView);
        // The width is read only once, here, so finalView must already be laid out; before layout
        // its width is 0 and the popup would have no width.
        setWidth(finalView.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable, having a non-null background and accepting outside touches lets a tap
        // outside the popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View itemView, int position,
                                    long id) {
                // Dismisses before the callback runs. The position indexes the list last passed to
                // setAddressList.
                dismiss();
                itemClickListener.onClick(position);
            }

        });
    }

    public void setAddressList(ArrayList<UserAddressInfo> list) {
        this.lCustomer = list;
        adapter = new CustomerAddressAdapter(context, lCustomer);
        lView.setAdapter(adapter);

        // Every row gets a fixed 47dp, so the list is sized to fit all entries without scrolling.
        // For example, 3 addresses at 2x density come to about 3 × 94 = 282 px, and an empty list
        // gives height 0. A null list fails on size().
        final int itemHight = DisplayUtil.dip2px(context, 47.0F);
        final int count = lCustomer.size();
        LinearLayout.LayoutParams vg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHight * count);
        lView.setLayoutParams(vg);
    }

    /**
     * This toggles: a call made while the popup is showing dismisses it instead. Exceptions from
     * showing or dismissing are printed and then swallowed.
     */
    public void show(View parent) {
        try {
            if (!this.isShowing()) {
                this.showAsDropDown(parent);
            } else {
                this.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Skips the dismiss when the host activity is already finishing.
     */
    public void close(){
        try {
            if(!context.isFinishing()){
                this.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnAddressItemClickListener {
        void onClick(int position);
    }
}

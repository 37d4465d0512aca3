/*
 * Drives one tab header of the delivery order list. It has three tabs (to-dispatch, completed and
 * message-package), a group name, and a down arrow that dismisses the owning fragment. A tab is
 * shown as selected by enabling its text view and disabling the other two. A click first selects
 * the tab locally, then, if a manager is set, reports the click so the manager can mirror it onto
 * the other presenters through onTab1Selected to onTab3Selected.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

/**
 * 派件列表tab
 */

public class MapDeliveryListTabPresenter {

    private TextView dispatch_tv;

    private TextView complete_tv;

    private TextView messagePackageTextView;

    private TextView groupName;

    private RelativeLayout dispatch_rl;

    private RelativeLayout complete_rl;

    private RelativeLayout messagePackageRelativeLayout;

    private ImageView downArrow;

    private View blankView;

    private DeliveryOrderListFragment deliveryOrderListFragment;

    /**
     * Null until MapDeliveryListTabChangeManager.addPresenter sets it. While it is null, tab
     * clicks change only this presenter.
     */
    public MapDeliveryListTabChangeManager mMapDeliveryListTabChangeManager;

    /**
     * The given view must contain dispatch_rl, complete_rl, message_package_rl and down_arrow.
     * initClickListener attaches listeners to them at once, and a missing view would be null
     * there.
     */
    public MapDeliveryListTabPresenter(View view, DeliveryOrderListFragment fragment) {

        deliveryOrderListFragment = fragment;

        dispatch_tv = (TextView) view.findViewById(R.id.dispatch_tv);

        complete_tv = (TextView) view.findViewById(R.id.complete_tv);

        messagePackageTextView = (TextView) view.findViewById(R.id.message_package_tv);

        groupName = (TextView) view.findViewById(R.id.group_name);

        dispatch_rl = (RelativeLayout) view.findViewById(R.id.dispatch_rl);

        complete_rl = (RelativeLayout) view.findViewById(R.id.complete_rl);

        messagePackageRelativeLayout = (RelativeLayout) view.findViewById(R.id.message_package_rl);

        downArrow = (ImageView) view.findViewById(R.id.down_arrow);

        blankView = view.findViewById(R.id.blank_view);

        initClickListener();
    }

    private void initClickListener() {
        dispatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab1Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab1Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        complete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab2Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab2Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        messagePackageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab3Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab3Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the fragment passed to the constructor.
                deliveryOrderListFragment.dismiss();
            }
        });
    }

    /**
     * Each of the three setters leaves exactly one tab text enabled, and that enabled state is
     * what marks the selected tab.
     */
    public void setTab1Selected() {
        dispatch_tv.setEnabled(true);

        complete_tv.setEnabled(false);

        messagePackageTextView.setEnabled(false);
    }

    public void setTab2Selected() {
        dispatch_tv.setEnabled(false);

        complete_tv.setEnabled(true);

        messagePackageTextView.setEnabled(false);
    }

    public void setTab3Selected() {
        dispatch_tv.setEnabled(false);

        complete_tv.setEnabled(false);

        messagePackageTextView.setEnabled(true);
    }

    /**
     * These are the entry points the manager calls. They only change the enabled state and never
     * call the manager back, which stops a click from bouncing between presenters.
     */
    public void onTab1Selected() {
        setTab1Selected();
    }

    public void onTab2Selected() {
        setTab2Selected();
    }

    public void onTab3Selected() {
        setTab3Selected();
    }

    /**
     * 设置订单数量
     */
    public void setOrderCount(final int stayDispatchCount, final int deliveredCount, final int messagePackageCount, String name) {

        // The counts go into format string resources through Context.getString as integer
        // arguments, so each of the three resources must accept one integer placeholder.
        dispatch_tv.setText(dispatch_tv.getContext().getString(R.string.cn_to_delivery, stayDispatchCount));

        complete_tv.setText(complete_tv.getContext().getString(R.string.cn_complete_delivery, deliveredCount));

        messagePackageTextView.setText(messagePackageTextView.getContext().getString(R.string.message_order, messagePackageCount));

        groupName.setText(name);
    }

    public void setTabChangeManager(MapDeliveryListTabChangeManager tabChangeManager) {
        this.mMapDeliveryListTabChangeManager = tabChangeManager;
    }
}

/*
 * Binds one group row of the delivery list. setData fills in the group name, the order count and
 * the free-chest count for the given tab, and draws the checkbox from the model's checked flag.
 * Tapping the checkbox area toggles that flag and reports the group id to every registered
 * GroupSelectListener. Tapping the rest of the row opens the delivery_locker_list route for the
 * group. setData must run before either tap, because both handlers read the model it stores.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.GroupItemModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 每组的tab条目
 */

public class GroupItemViewHolder extends BaseViewHolder {

    private LinearLayout check_state_ll;
    private TextView group_item_tv;
    private TextView tv_order_num;
    private TextView chest_count;
    private ImageView check_state;
    private TextView free_chest;
    private GroupItemModel mGroupItemModel;
    /**
     * Listeners are only ever appended and never removed, so adding the same listener twice makes
     * it receive each select or cancel event twice.
     */
    private List<GroupSelectListener> mGroupSelectListenerList = new ArrayList<>();

    public GroupItemViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent ,layoutRes);
        setupViews();
    }

    private void setupViews() {
        check_state_ll = (LinearLayout) findViewById(R.id.check_state_ll);
        group_item_tv = (TextView) findViewById(R.id.group_item_tv);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        chest_count = (TextView) findViewById(R.id.chest_count);
        check_state = (ImageView) findViewById(R.id.check_state);
        free_chest = (TextView) findViewById(R.id.free_chest);

        // This handler does nothing until setData has supplied a model.
        check_state_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mGroupItemModel != null) {
                    // The icon and the listeners are updated before the flag flips, so listeners
                    // called here still see the old checked value. For example, tapping an
                    // unchecked group calls onGroupSelect while checked is still false, and only
                    // then sets it to true.
                    if (mGroupItemModel.checked) {
                        check_state.setImageResource(R.drawable.cn_icon_unchecked);
                        for (GroupSelectListener groupSelectListener : mGroupSelectListenerList) {
                            groupSelectListener.onCancelGroupSelect(mGroupItemModel.groupId);
                        }
                    } else {
                        check_state.setImageResource(R.drawable.cn_icon_checked);
                        for (GroupSelectListener groupSelectListener : mGroupSelectListenerList) {
                            groupSelectListener.onGroupSelect(mGroupItemModel.groupId);
                        }
                    }
                    mGroupItemModel.setChecked(!mGroupItemModel.checked);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group id and group name are passed to the route as the group_id and
                // group_name query parameters.
                Phoenix.navigation(getContext(),"delivery_locker_list")
                        .appendQueryParameter("group_id", mGroupItemModel.groupId)
                        .appendQueryParameter("group_name", mGroupItemModel.groupName)
                        .start();
            }
        });
    }

    public void setData(GroupItemModel groupItemModel,@TabState int state) {
        this.mGroupItemModel = groupItemModel;

        group_item_tv.setText(groupItemModel.groupName);

        if(state == TO_DISPATCH_TAB) {
            tv_order_num.setText(getContext().getString(R.string.map_content_count ,String.valueOf(groupItemModel.toDispatchCount)));
            // freeChestNumber uses two marker values: -1 shows "-", and -2 hides both chest views.
            // Any other value is shown as it is, so 5 displays "5".
            if(groupItemModel.freeChestNumber == -1) {
                showChest("-");
            }else if(groupItemModel.freeChestNumber == -2)  {
                hideChest();
            }else{
                showChest(String.valueOf(groupItemModel.freeChestNumber));
            }
        } else {
            // Any state other than TO_DISPATCH_TAB, including COMPLETE_TAB, shows completeCount
            // and never shows the chest views.
            tv_order_num.setText(getContext().getString(R.string.map_content_count, String.valueOf(groupItemModel.completeCount)));
            hideChest();
        }

        // The icon is set on both branches, so a holder rebound from a checked model to an
        // unchecked one does not keep the checked icon.
        if(groupItemModel.checked){
            check_state.setImageResource(R.drawable.cn_icon_checked);
        } else {
            check_state.setImageResource(R.drawable.cn_icon_unchecked);
        }
    }

    private void showChest(String count) {
        chest_count.setVisibility(View.VISIBLE);
        free_chest.setVisibility(View.VISIBLE);
        chest_count.setText(count);
    }

    private void hideChest() {
        chest_count.setVisibility(View.GONE);
        free_chest.setVisibility(View.GONE);
    }

    /**
     * These are the tab values passed to setData. Only TO_DISPATCH_TAB is compared there, and
     * every other value takes the completed branch.
     */
    public static final int TO_DISPATCH_TAB = 0;
    public static final int COMPLETE_TAB = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabState {
    }

    public void addGroupSelectListener(GroupSelectListener groupSelectListener) {
        mGroupSelectListenerList.add(groupSelectListener);
    }

}

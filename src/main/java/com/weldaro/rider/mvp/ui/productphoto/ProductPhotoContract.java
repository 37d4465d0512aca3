/*
 * Defines the contract between the product photo presenter and its screen. The presenter side asks
 * only for list setup. The view side hands out its widgets for the presenter to drive directly and
 * offers two exits: back to the caller with a result, or to the launcher.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.mvp.base.MvpView;
import com.weldaro.rider.ui.widget.pickerview.OptionsPickerView;

public interface ProductPhotoContract {

    interface Presenter{
        void initRecyclerView();
    }

    interface View extends MvpView {
        RecyclerView getRecyclerView();
        LinearLayout getRulesLinearLayout();
        TextView getMaxCountLimitTv();
        TextView getPhotoCountProgressTv();
        Button getSubmitPicBtn();
        void setTitle(String title);
        TitleBar getTitleBar();
        TextView getCheckRulesTv();
        LinearLayout getRootLinearLayout();
        LinearLayout getRulesLayout();
        TextView getTipView();
        TextView getRulesTitleView();
        /**
         * In ProductPhotoActivity the picker is created lazily here, and showPickerView does
         * nothing before that.
         */
        OptionsPickerView getPickerView();
        void showPickerView();
        LinearLayout getChooseTypeLayout();
        TextView getChooseTypeTextView();
        void goBackForResult();
        void goBackToLauncher();
    }
}

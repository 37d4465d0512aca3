/*
 * Subclasses a one-key login fragment from an external SDK and changes three things: the protocol
 * item color, the toolbar navigation icon and back-button handling. Each override calls super
 * first and then adjusts the result or the UI.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.register.ProtocolModel;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.CustomDialog;

public class CnOneKeyLoginFragment extends com.milavan.cnloginsdk.ui.fragment.CnOneKeyLoginFragment {

    @Override
    protected ProtocolModel getProtocolModel() {
        ProtocolModel protocolModel = super.getProtocolModel();
        // The model returned by super is changed directly and then returned, so whatever color
        // super set is replaced by this color resource id.
        protocolModel.protocolItemColor = R.color.c1_dwd;
        return protocolModel;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        try {
            // The cast assumes the host activity is the SDK's BaseActivity. A host of another type
            // throws ClassCastException, which the catch absorbs so view setup still completes.
            if (getActivity() != null && ((BaseActivity) getActivity()).getToolbar() != null){
                ((BaseActivity) getActivity()).getToolbar().setNavigationIcon(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Returns true after super no matter what super returned, so the press counts as handled
        // and an exit-confirmation dialog appears instead. The lambda calls PhoneUtils.exit, and
        // the other listener is passed as null.
        CustomDialog.showCustom(getActivity(), "提示", "是否退出菜鸟小哥", "退出菜鸟小哥", "继续登录", view -> {
            PhoneUtils.exit(getActivity());
        },null);
        return true;
    }
}

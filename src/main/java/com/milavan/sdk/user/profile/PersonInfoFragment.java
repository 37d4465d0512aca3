/*
 * Shows the courier's personal info as a list of InfoItem rows and keeps it in step with Alipay
 * binding and face verification. Rows are built from the cached User in onCreateView.
 * onViewCreated asks the server for face-auth status, saves it and inserts a face row when the
 * feature is enabled, while onResume refreshes the phone mask and the Alipay row. The fragment is
 * the view for both a BindAlipayContract presenter and a FaceAuthHelper, and both must be injected
 * through setters before start. The four face-state callbacks restyle the face row and choose
 * whether tapping it restarts verification.
 */
package com.milavan.sdk.user.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.multitype.InfoItem;
import com.milavan.sdk.user.profile.multitype.InfoItemViewProvider;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class PersonInfoFragment extends BaseFragment implements View.OnClickListener,
        FaceAuthContract.View, BindAlipayContract.View {

    private static final String                TAG             = PersonInfoFragment.class
                                                                       .getSimpleName();
    /**
     * ARGB red used for the not-verified and failed face states.
     */
    private static final int                   COLOR_RED       = 0xFFFF001F;

    private MultiTypeAdapter                   adapter;
    private Items                              items;
    InfoItem                                   phoneItem;
    InfoItem                                   alipayItem;
    InfoItem                                   identityItem;
    InfoItem                                   faceAuthItem;

    BindAlipayContract.Presenter               presenter;
    FaceAuthContract.Helper                    faceAuthHelper;
    /**
     * Null when tapping the face row should do nothing; the face-state callbacks set it.
     */
    OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;
    /**
     * Captured at construction from the account service. onCreateItems replaces a null with an
     * empty User so the rows can still be built.
     */
    User                                       user            = CourierSDK.instance()
                                                                       .accountService()
                                                                       .userInfo();

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the concrete helper under the interface type. It must be set before any face row tap,
     * because the click handlers call faceAuthHelper.requestAuth().
     */
    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is bound to this Items instance, so later adds and clears on items appear
        // after notifyDataSetChanged.
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // The provider is given this fragment; onClick below reads the InfoItem from each clicked
        // view's tag.
        adapter.register(InfoItem.class, new InfoItemViewProvider(this));
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_person_info_fragment_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView
                .findViewById(R.id.cn_person_info_recyclerView);
        // Cleared first because onCreateView can run again for the same fragment instance, which
        // would otherwise duplicate every row.
        items.clear();
        onCreateItems(items);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    private void onCreateItems(Items items) {
        if (user == null) {
            user = new User();
        }
        items.add(new InfoItem("姓名", user.getName()));

        // The phone number is shown masked and offers a change action; onClick can reveal the full
        // number.
        phoneItem = new InfoItem("手机号码", HideSensitiveInfoUtil.hideMobile(user.getPhone()), false,
                true, getString(R.string.account_mobile_change_action));
        phoneItem.type = 1;
        items.add(phoneItem);

        // Starts empty; refreshAlipayStatus fills it from onResume.
        alipayItem = new InfoItem("支付宝账号", "");
        items.add(alipayItem);

        items.add(new InfoItem("菜鸟账号", user.getOpenID()));

        // The identity value is overwritten by onAlipayBound and cleared by onAlipayNoBound.
        identityItem = new InfoItem("身份证", user.getIdentityCard(), true);
        items.add(identityItem);

        items.add(new InfoItem("公司", user.getCompany()));

        items.add(new InfoItem("工号", user.getEmployeeNo()));

        items.add(new InfoItem("城市", user.getCity()));

        items.add(new InfoItem("网点", user.getWorkStation(), true));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched only after the view exists, because the callback inserts a row into items and
        // restyles it.
        requestCheckingFaceAuth();
    }

    private void requestCheckingFaceAuth() {
        j.a().d(new FaceAuthStatusRequest().startAction())
                .g(new a<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> res) {
                        return res.data;
                    }
                }).e(new g<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse faceAuthStatusRes) {
                        // Persists the server status through the account service, then builds the
                        // face row from the user field's flags.
                        updateFaceAuthStatus(faceAuthStatusRes);
                        onUpdateFaceAuthItemView();
                    }
                }).a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        ApiHandler.defaultErrorListener().onError(throwable);
                    }
                })
                .a(ApiHandler.defaultCancelable(PersonInfoFragment.this)).h();

    }

    private void onUpdateFaceAuthItemView() {
        if (user.isFaceVerificationEnabled()) {
            faceAuthItem = new InfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);
            // Inserted at index 3, right after the name, phone and Alipay rows. Each call creates
            // and inserts a new row.
            items.add(3, faceAuthItem);
            // These are the same codes FaceAuthHelper writes: -1 not verified, 0 reviewing, 1
            // succeeded and 2 failed. Any other value is shown as failed.
            switch (user.getFaceVerificationStatus()) {
                case -1:
                    onNotVerified();
                    break;
                case 0:
                    onAuthReviewing();
                    break;
                case 1:
                    onAuthSucceeded();
                    break;
                case 2:
                    onAuthFailed();
                    break;
                default:
                    onAuthFailed();
                    break;
            }
        } else {
            Log.d(TAG, "isFaceVerificationEnabled == false");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // phoneItem is null until onCreateView has run. The phone may have changed while the
        // screen was away, so the mask is recomputed.
        if (phoneItem != null) {
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(user.getPhone());
            adapter.notifyDataSetChanged();
        }
        refreshAlipayStatus();
    }

    private void refreshAlipayStatus() {
        // The bound flag comes from a fresh userInfo() call, while the values shown come from the
        // user field.
        if (CourierSDK.instance().accountService().userInfo().isAlipayBound()) {
            onAlipayBound();
        } else {
            onAlipayNoBound();
        }
        // When isCourierAPP() is true and isDebangAPP() is false, the unbind action is hidden.
        // This must run after the bound/unbound branch, because onAlipayBound turns showAction
        // back on.
        if (CourierSDK.instance().isCourierAPP() && !CourierSDK.instance().isDebangAPP()) {
            onAlipayCannotChange();
        }
    }

    /**
     * Shows the account and identity with an unbind action. Here and in onAlipayNoBound,
     * showAction and showExclusiveAction are set opposite to each other.
     */
    public void onAlipayBound() {
        alipayItem.setValue(user.getAlipayAccount());
        identityItem.setValue(user.getIdentityCard());
        alipayItem.actionName = getString(R.string.unbind);
        alipayItem.setTips("");
        alipayItem.showAction = true;
        alipayItem.showExclusiveAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAlipayNoBound() {
        // Clears the shown account and identity and offers the bind action with a tip instead.
        alipayItem.setValue("");
        identityItem.setValue("");
        alipayItem.exclusiveActionName = getString(R.string.bind_self_alipay);
        alipayItem.setTips(getString(R.string.tip_bind_alipay));
        alipayItem.showExclusiveAction = true;
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();

        // 支付宝没有绑定，认为需要认证
        onNotVerified();
    }

    public void onAlipayCannotChange() {
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressDialogVisibility(boolean active) {
        // Acts only while isPresent() is true; the host activity is cast to ToolbarActivity to
        // show or hide the dialog.
        if (isPresent()) {
            if (active) {
                ((ToolbarActivity) getActivity()).showProgressDialog("请稍候...");
            } else {
                ((ToolbarActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
        
    }

    @Override
    public void onRequestError(@Nullable String errorMsg) {
        // A null message shows nothing.
        if (errorMsg != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String alipayNo) {
        // Redraws the Alipay row first, then offers to redo face verification. The new helper
        // prompts only when face verification is enabled.
        refreshAlipayStatus();
        // 绑定支付宝成功后，重新触发一次人脸认证
        new FaceAuthHelper(getContext(), PersonInfoFragment.this)
                .requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public boolean onBoundFailed(HighLightError highError) {
        // Resets the row to unbound only while isPresent() holds.
        if (isPresent()) {
            onAlipayNoBound();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Taps are told apart by view id, and the InfoItem comes from the view's tag. The phone
        // and Alipay actions each pass through a confirmation dialog before reaching the
        // presenter.
        if (id == R.id.action) {
            final InfoItem item = (InfoItem) v.getTag();
            if (item == phoneItem) {
                new CustomDialog.Builder(getContext()).setMessage(R.string.account_change_mobile_tips)
                        .setPositiveButton(
                                R.string.account_go_to_alipay_auth,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        presenter.changeMobile();
                                    }
                                })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create().show();
            } else if (item == alipayItem) {
                new CustomDialog.Builder(getContext()).setMessage(R.string.account_unbind_alipay_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth,
                                           new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   presenter.unbindAlipay();
                                               }
                                           })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create().show();
            }
        } else if (id == R.id.exclusive_action) {
            presenter.bindAlipay();
        } else if (id == R.id.cn_person_info_fragment_item_value) {
            InfoItem item = (InfoItem) v.getTag();
            if (item == phoneItem) {
                item.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }
            if (item == alipayItem) {
                item.setValue(user.getAlipayAccount());
                adapter.notifyDataSetChanged();
            }
            // The handler is null after onAuthSucceeded, so tapping a verified row does nothing.
            if (item == faceAuthItem && onFaceAuthItemClickHandler != null) {
                onFaceAuthItemClickHandler.accept(item);
            }
        }
    }

    @Override
    public void onNotVerified() {
        // onAlipayNoBound can call this before the face row exists, or when face verification is
        // disabled, so the row is checked first.
        if (faceAuthItem == null) {
            Log.w(TAG, "faceAuthItem == null");
            return;
        }
        // The unverified, failed and reviewing states all make the row tappable to restart
        // verification; only success removes the handler.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_not_verified));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthSucceeded() {
        onFaceAuthItemClickHandler =null;
        // No arrow once verified, matching the removed click handler.
        faceAuthItem.setShowArrow(false);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_succeeded));
        // Uses the primary text color, unlike the red used for the not-verified and failed states.
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthFailed() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_failed));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthReviewing() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        faceAuthItem.setValueTextColor(ContextCompat.getColor(
                getContext(), R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the user from the account service, applies the response and saves it back, so later
     * readers see the new face-auth flags.
     */
    private void updateFaceAuthStatus(FaceAuthStatusResponse faceAuthStatusResponse) {
        User user = CourierSDK.instance().accountService().userInfo();
        user.updateFaceAuthInfo(faceAuthStatusResponse);
        CourierSDK.instance().accountService().saveUserInfo(user);
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    /**
     * Decides what a face row tap does; each face-state callback swaps it.
     */
    interface OnFaceAuthItemClickHandler {
        void accept(InfoItem item);
    }
}

/*
 * Final guide screen, which shows a reward tip fetched from the server and ends the guide.
 * onCreate reads the reward tip argument and builds a GuideDonePresenter with the current user id
 * and session code. The presenter's constructor calls setPresenter, so mPresenter is set before
 * onViewCreated calls start. The reply arrives through onTipReceived, which writes into the
 * TextView found in onCreateView. Tapping target finishes the host activity and records that the
 * guide was shown.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Guide4Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Guide4Fragment extends GuideBaseFragment implements GuideDoneContract.View {
    public static final String ARG_REWARD_TIP = "arg_reward_tip";
    private String mRewardTip;
    private TextView mRewardTipView;

    public static Guide4Fragment newInstance() {
        // Passing an empty string keeps the argument key present, so parseArguments reads ""
        // rather than null.
        return newInstance("");
    }
    public static Guide4Fragment newInstance(String rewardTip) {
        Guide4Fragment fragment = new Guide4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_REWARD_TIP, rewardTip);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
        mRewardTip = args.getString(ARG_REWARD_TIP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        String mUserId = CourierSDK.instance().accountService().userInfo().getUserId();
        String mSessionCode = CourierSDK.instance().accountService().session().getSession();
        // The new presenter is not stored here; it reaches mPresenter through setPresenter, which
        // runs inside its own constructor.
        new GuideDonePresenter(mUserId, mSessionCode, Guide4Fragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_4, container, false);
        final View target = root.findViewById(R.id.target);
        mRewardTipView = (TextView) root.findViewById(R.id.tip_reward);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                // This key matches GuideActivity.HAS_SHOWN_GUIDE, which HomeActivity reads with a
                // default of false to decide whether to open the guide again; apply writes the
                // value asynchronously.
                CourierSDK.instance().preferences().edit().putBoolean("has_shown_guide", true)
                        .apply();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.start();
    }

    GuideDoneContract.Presenter mPresenter;
    @Override
    public void setPresenter(GuideDoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onTipReceived(String reward) {
        mRewardTipView.setText(reward);
    }
}

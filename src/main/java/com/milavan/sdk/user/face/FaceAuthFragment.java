/*
 * Builds its layout in code, a centred column with a tip and a verify button, and showStatus maps
 * each status to a tip text and a button visibility. The first status comes from the arguments
 * given to newInstance. Later ones arrive through the FaceAuthContract.View callbacks, each of
 * which maps to one status code. A tap on the button goes to the helper set through
 * setFaceAuthHelper.
 */
package com.milavan.sdk.user.face;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.user.R;

/**
 * The full-screen notice of a forced face verification: it tells the state (-1 not verified,
 * 0 in review, 1 passed, 2 failed) and, unless in review or passed, offers to verify now.
 */
public class FaceAuthFragment extends Fragment implements FaceAuthContract.View {

    private static final String STATUS = "status";

    private FaceAuthContract.Helper helper;
    private TextView tipText;
    private Button authButton;

    /**
     * Keeping the status in the arguments lets a recreated fragment show it again, since arguments
     * are restored with the fragment.
     */
    public static FaceAuthFragment newInstance(int status) {
        FaceAuthFragment fragment = new FaceAuthFragment();
        Bundle args = new Bundle();
        args.putInt(STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFaceAuthHelper(FaceAuthContract.Helper helper) {
        this.helper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFFFFFFFF);
        // A clickable root takes every touch, so taps do not pass through to views behind this
        // full-screen notice.
        root.setClickable(true);
        tipText = new TextView(inflater.getContext());
        tipText.setTextColor(0xFF333333);
        authButton = new Button(inflater.getContext());
        authButton.setText(R.string.cn_face_auth_now);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setFaceAuthHelper is called, the button does nothing.
                if (helper != null) {
                    helper.requestAuth();
                }
            }
        });
        root.addView(tipText);
        root.addView(authButton);
        // With no arguments, or no status in them, -1 shows the not-verified tip with the button.
        showStatus(getArguments() == null ? -1 : getArguments().getInt(STATUS, -1));
        return root;
    }

    private void showStatus(int status) {
        // The views exist only after onCreateView. A callback before that is dropped, and the
        // status from the arguments is shown once the view is made.
        if (tipText == null) {
            return;
        }
        switch (status) {
            case 0:
                tipText.setText(R.string.cn_face_auth_reviewing);
                authButton.setVisibility(View.GONE);
                break;
            case 1:
                tipText.setText(R.string.cn_face_auth_succeeded);
                authButton.setVisibility(View.GONE);
                break;
            case 2:
                tipText.setText(R.string.cn_face_auth_failed);
                authButton.setVisibility(View.VISIBLE);
                break;
            default:
                tipText.setText(R.string.cn_face_auth_not_verified);
                authButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onNotVerified() {
        showStatus(-1);
    }

    @Override
    public void onAuthReviewing() {
        showStatus(0);
    }

    @Override
    public void onAuthSucceeded() {
        showStatus(1);
    }

    @Override
    public void onAuthFailed() {
        showStatus(2);
    }
}

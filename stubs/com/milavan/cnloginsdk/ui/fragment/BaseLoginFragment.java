// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment): common base of its login screens (views, back handling, protocol links).
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ali.user.mobile.register.ProtocolModel;

public abstract class BaseLoginFragment extends Fragment {
    protected ImageView mAvatarIV;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initViews(View view) {
    }

    protected ProtocolModel getProtocolModel() {
        return new ProtocolModel();
    }

    protected void updateAvatar(String url) {
    }

    public boolean onBackPressed() {
        return false;
    }
}

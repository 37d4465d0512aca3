// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.activity.UserInfoActivity): the account page: avatar button and the company list
// of the signed-in user (CNLoginManager's full info).
package com.milavan.cnloginsdk.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements CustomItemView {
    protected View mAvatatBtn;
    protected ListView mListView;
    protected final List<CnCompanyInfo> mCnCompanyLists = new ArrayList<CnCompanyInfo>();

    @Override
    protected int getLayoutContent() {
        return 0;
    }

    @Override
    protected void initViews() {
        if (mAvatatBtn == null) mAvatatBtn = new ImageView(this);
        if (mListView == null) mListView = new ListView(this);
        mCnCompanyLists.clear();
        CnFullInfo full = CNLoginManager.getCnFullInfo();
        if (full != null && full.getCnCompanyInfos() != null) mCnCompanyLists.addAll(full.getCnCompanyInfos());
    }

    public void getView(int position, View convertView, ViewGroup parent) {
    }
}

// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.activity.UserInfoActivity): the account page: avatar button, account id,
// the account-list entry and the company list of the signed-in user (CNLoginManager's full info).
package com.milavan.cnloginsdk.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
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
        return R.layout.cnloginsdk_activity_user_info;
    }

    @Override
    protected void initViews() {
        mAvatatBtn = findViewById(R.id.cnloginsdk_avatar);
        mListView = (ListView) findViewById(R.id.cnloginsdk_company_list);
        mCnCompanyLists.clear();
        CnFullInfo full = CNLoginManager.getCnFullInfo();
        if (full != null && full.getCnCompanyInfos() != null) mCnCompanyLists.addAll(full.getCnCompanyInfos());
    }

    public void getView(int position, View convertView, ViewGroup parent) {
    }
}

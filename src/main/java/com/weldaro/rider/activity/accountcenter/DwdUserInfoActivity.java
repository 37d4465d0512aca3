/*
 * Extends the login SDK's user-info screen with this app's behaviour. After the inherited setup,
 * it looks up three extra views and wires the account entry to open the SDK's "AccountList" scene.
 * It shows the current account id and shows the retail tag only when the application reports
 * retail. The list callback and avatar button replace the inherited behaviour.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

public class DwdUserInfoActivity extends UserInfoActivity {

    private View accountListLayout;
    private TextView cnloginsdk_uid;
    private TextView cnloginsdk_userinfo_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountListLayout = (View) findViewById(R.id.cn_btn_gosafecenter);
        cnloginsdk_uid = (TextView) findViewById(R.id.cnloginsdk_uid);
        cnloginsdk_userinfo_tag = (TextView) findViewById(R.id.cnloginsdk_userinfo_tag);

        accountListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNLoginManager.navByScene(DwdUserInfoActivity.this, "AccountList");
            }
        });

        Long aliID = CNLoginManager.getCnAccountId();
        // A null account id is shown as "-" rather than the text "null".
        String aliID_str = aliID != null ? String.valueOf(aliID) : "-";

        cnloginsdk_uid.setText(aliID_str);

        // The retail tag and the company list in getView are both gated by the same hasRetail
        // check.
        cnloginsdk_userinfo_tag.setVisibility(DwdRiderApplication.getInstance().hasRetail() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent) {
        if (!DwdRiderApplication.getInstance().hasRetail()) {
            mListView.setVisibility(View.GONE);
            mCnCompanyLists.clear();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The avatar button opens this app's avatar screen instead of the inherited handler, using
        // request code 201.
        mAvatatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DwdUserInfoActivity.this, DwdUpdateAvatarActivity.class);
                startActivityForResult(intent, 201);
            }
        });
    }
}

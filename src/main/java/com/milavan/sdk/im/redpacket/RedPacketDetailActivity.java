/*
 * Shows a red packet that has already been opened. The RedPacketViewModel passed as the
 * "red_packet" extra goes to OpenedRedPacketFragment. A click on any view that uses this activity
 * as its listener opens the "im_red_packet_records" page through Phoenix, passing the sender's
 * avatar and nickname.
 */
package com.milavan.sdk.im.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.ui.packet.OpenedRedPacketFragment;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * 红包详情
 */
public class RedPacketDetailActivity extends ToolbarActivity implements View.OnClickListener {

    private static final String TAG = "PICKUP_RED_PACKET";

    /**
     * Read from the intent in onCreate and read again in onClick to fill the extras of the records
     * page.
     */
    private RedPacketViewModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getToolbar()!=null){
            getToolbar().setVisibility(View.VISIBLE);
            getToolbar().setNavigationIcon(R.drawable.im_red_packet_arrow);
        }
        Bundle bundle = this.getIntent().getExtras();
        // The intent is expected to carry the model under "red_packet"; the same object goes to
        // the fragment.
        model = (RedPacketViewModel) bundle.getSerializable("red_packet");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentId, OpenedRedPacketFragment.newInstance(model), TAG)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("感谢红包");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.im_detail_red_packet;
    }

    /**
     * 去查看红包记录
     */
    @Override
    public void onClick(final View v) {

        // Empty strings are the defaults, so the records page always receives both extras, even
        // when the model or one of its fields is missing or empty.
        String avatar = "";
        String nick = "";
        if (model != null) {
            if (!TextUtils.isEmpty(model.getAvatarUrl())) {
                avatar = model.getAvatarUrl();
            }
            if (!TextUtils.isEmpty(model.getRedPacketSenderName())) {
                nick = model.getRedPacketSenderName();
            }
        }

        Phoenix.navigation(RedPacketDetailActivity.this, "im_red_packet_records")
                .thenExtra()
                .putString("avatar", avatar)
                .putString("nick", nick)
                .start();
    }
}

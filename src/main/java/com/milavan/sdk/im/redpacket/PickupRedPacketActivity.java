/*
 * Hosts the unopened red-packet screen and performs the pickup when the user opens it. onCreate
 * reads the RedPacketViewModel from the "red_packet" extra, shows it in UnopenedRedPacketFragment
 * and registers itself as that fragment's open listener. Each onOpen starts a PickupRedPacket with
 * the model's cluster and sender ids. Success opens RedPacketDetailActivity and finishes; failure
 * reports false, logs, passes the error to the shared handler and finishes. Started pickups are
 * cancelled in onCancel and onDestroy.
 */
package com.milavan.sdk.im.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.UnopenedRedPacketFragment;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

import java.util.ArrayList;
import java.util.List;

import workflow.a.g;
import workflow.d;

public class PickupRedPacketActivity extends FragmentActivity implements UnopenedRedPacketFragment.OnOpenRedPacketListener {
    private static final String TAG = "PICKUP_RED_PACKET";

    /**
     * Pickups started by onOpen, kept so that onCancel and onDestroy can cancel them.
     */
    private List<PickupRedPacket> list = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_pickup_red_packet);
        // Reads the extra that OnRedPacketMessageClickHandler stores under "red_packet", which
        // carries the cluster and sender ids needed for the pickup.
        RedPacketViewModel redPacket = (RedPacketViewModel) getIntent().getExtras().getSerializable("red_packet");
        UnopenedRedPacketFragment unopenedRedPacketFragment = UnopenedRedPacketFragment.newInstace(redPacket);
        unopenedRedPacketFragment.setOnOpenRedPacketListener(this);
        // The fragment goes into R.id.contentId under TAG, replacing whatever is already there.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.contentId, unopenedRedPacketFragment, TAG).commit();
    }

    @Override
    public void onOpen(final RedPacketViewModel viewModel, final Action<Boolean> pickUpCallback) {
        final PickupRedPacket pickupRedPacket = new PickupRedPacket(viewModel.getClusterId(), viewModel.getSenderId());
        list.add(pickupRedPacket);
        pickupRedPacket.setOnErrorListener(new d() {
            @Override
            public void onError(final Throwable throwable) {
                if (null != pickUpCallback) {
                    pickUpCallback.done(false);
                }
                IMServiceEngine.getInstance().getLog().e(TAG, "pick up red error", throwable);
                ApiHandler.createExceptionHandler(true)
                        .handleException(throwable);
                finish();
            }
        });
        pickupRedPacket.setOnSuccessListener(new g<RedPacketReceiveDetailVo>() {
            @Override
            public void end(final RedPacketReceiveDetailVo detail) {
                if (null != pickUpCallback) {
                    // The callback gets true only with a detail; a null detail reports false and
                    // leaves this screen open.
                    pickUpCallback.done(detail != null);
                }
                if (null != detail) {
                    gotoHadOpenPage(detail);
                }
            }
        });
        pickupRedPacket.execute();
    }

    private void gotoHadOpenPage(final RedPacketReceiveDetailVo detail) {
        RedPacketViewModel redPacket = new RedPacketViewModel();
        // Unlike the click handler, there is no author fallback here: avatar and name come
        // straight from the server detail.
        redPacket.setAvatarUrl(detail.getSender_photo());
        redPacket.setAmount(detail.getAmount());
        redPacket.setRedPacketSenderName(detail.getSender_name());
        redPacket.setTip(detail.getMemo());
        redPacket.setStatus(detail.getStatus());
        Bundle bundle = new Bundle();
        bundle.putSerializable("red_packet", redPacket);
        Intent intent = new Intent(this, RedPacketDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after starting the detail screen removes the unopened screen from the back
        // stack.
        finish();
    }

    @Override
    public void onCancel() {
        Queryable.each(list, new Action<PickupRedPacket>() {
            @Override
            public void done(final PickupRedPacket pickupRedPacket) {
                pickupRedPacket.cancel();
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy reaches pickups that are still in progress when the screen goes
        // away.
        Queryable.each(list, new Action<PickupRedPacket>() {
            @Override
            public void done(final PickupRedPacket pickupRedPacket) {
                pickupRedPacket.cancel();
            }
        });
        super.onDestroy();
    }
}

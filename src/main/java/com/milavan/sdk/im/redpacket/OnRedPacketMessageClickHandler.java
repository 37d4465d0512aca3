/*
 * Handles taps on red-packet chat messages: each tap starts a CheckRedPacket for the message's
 * cluster and author, and its result decides which screen opens. A result with a model and flow 1
 * opens PickupRedPacketActivity with a view model that carries sender and cluster ids. Flow 0
 * opens RedPacketDetailActivity with status and amount. Both screens get a RedPacketViewModel
 * under the "red_packet" extra, with avatar and name from the server when non-empty and from the
 * message author otherwise. Every check started is kept so that onCancel can cancel them all.
 */
package com.milavan.sdk.im.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.sdk.im.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;

import java.util.ArrayList;
import java.util.List;

import workflow.a.g;
import workflow.d;

public class OnRedPacketMessageClickHandler implements RedPacketViewHolder.OnRedPacketClickListener {

    private Activity activity;
    /**
     * Every check started by onClick; nothing removes entries, so the list grows by one on each
     * tap.
     */
    private List<CheckRedPacket> list = new ArrayList<>();


    /**
     * Author of the message whose check last completed, used as fallback for avatar and name when
     * the server leaves them empty.
     */
    private Contact messageAuthor;

    public OnRedPacketMessageClickHandler(final Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final Message message,final Action<Boolean> pickUpCallback) {
        // The cluster id comes from the message content and the sender id from the message author,
        // matching the CheckRedPacket(clusterId, senderId) order.
        RedPacketMessageContent messageContent = message.getMessageContent(RedPacketMessageContent.class);
        final long senderId = message.getAuthorUserId();
        final long clusterId = messageContent.getClusterId();

        final Contact author = message.getAuthor();
        final CheckRedPacket check = new CheckRedPacket(clusterId, senderId);
        list.add(check);
        check.setOnErrorListener(pickUpError(pickUpCallback));
        check.setOnSuccessListener(new g<FlowRedPacketDetail>() {
            @Override
            public void end(final FlowRedPacketDetail detail) {
                if (null != pickUpCallback) {
                    // The callback gets true only when the check produced a model; the
                    // default-status branch yields none, reports false and opens no page.
                    pickUpCallback.done(detail.getModel() != null);
                }
                if (null != detail.getModel()) {
                    // Set just before navigating, so the goto methods below fall back to this
                    // message's author.
                    messageAuthor = author;
                    // 1 and 0 match CheckRedPacket's CAN_PICK_UP and HAD_PICK_UP.
                    if (detail.getFlow() == 1) {
                        gotoUnOpenPage(clusterId, senderId,detail.getModel());
                    } else if (detail.getFlow() == 0) {
                        gotoHadOpenPage(detail.getModel());
                    }
                }
            }
        });
        check.execute();

    }

    private void gotoUnOpenPage(long clusterId, long senderId,RedPacketReceiveDetailVo detailVo) {
        // With no activity, navigation is skipped; the callback has already been called by then.
        if (null == activity) {
            return;
        }

        RedPacketViewModel redPacket = new RedPacketViewModel();

        // If both the server photo and the author avatar are empty, the view model's avatar stays
        // unset; the name below follows the same rule.
        if(!TextUtils.isEmpty(detailVo.getSender_photo())){
            redPacket.setAvatarUrl(detailVo.getSender_photo());
        }else{
            if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())){
                redPacket.setAvatarUrl(messageAuthor.getUserAvatar());
            }
        }

        if(!TextUtils.isEmpty(detailVo.getSender_name())){
            redPacket.setRedPacketSenderName(detailVo.getSender_name());
        }else{
            if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserNick())){
                redPacket.setRedPacketSenderName(messageAuthor.getUserNick());
            }
        }


        redPacket.setAmount(detailVo.getAmount());
        redPacket.setTip(detailVo.getMemo());
        // Sender and cluster ids go only to the unopened page, because PickupRedPacketActivity
        // needs them to start the pickup.
        redPacket.setSenderId(senderId);
        redPacket.setClusterId(clusterId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("red_packet", redPacket);
        Intent intent = new Intent(activity, PickupRedPacketActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void gotoHadOpenPage(final RedPacketReceiveDetailVo detail) {
        if (null == activity) {
            return;
        }
        RedPacketViewModel redPacket = new RedPacketViewModel();

        if(!TextUtils.isEmpty(detail.getSender_photo())){
            redPacket.setAvatarUrl(detail.getSender_photo());
        }else{
            if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())){
                redPacket.setAvatarUrl(messageAuthor.getUserAvatar());
            }
        }

        if(!TextUtils.isEmpty(detail.getSender_name())){
            redPacket.setRedPacketSenderName(detail.getSender_name());
        }else{
            if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserNick())){
                redPacket.setRedPacketSenderName(messageAuthor.getUserNick());
            }
        }

        // Status is set only for the opened page; the unopened view model leaves it unset.
        redPacket.setStatus(detail.getStatus());
        redPacket.setAmount(detail.getAmount());
        redPacket.setTip(detail.getMemo());
        Bundle bundle = new Bundle();
        bundle.putSerializable("red_packet", redPacket);
        Intent intent = new Intent(activity, RedPacketDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Reports false to the callback, then passes the throwable to the shared exception handler,
     * built with the same true flag used elsewhere.
     */
    private d pickUpError(final Action<Boolean> callback) {
        return new d() {
            @Override
            public void onError(final Throwable throwable) {
                if (null != callback) {
                    callback.done(false);
                }
                ApiHandler.createExceptionHandler(true)
                        .handleException(throwable);
            }
        };
    }

    @Override
    public void onCancel() {
        // Cancels every check this handler has started, finished or not.
        Queryable.each(list, new Action<CheckRedPacket>() {
            @Override
            public void done(final CheckRedPacket checkRedPacket) {
                checkRedPacket.cancel();
            }
        });
    }
}

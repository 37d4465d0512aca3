package com.milavan.wireless.im.ui.viewholder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.MessageRevokeProxy;
import com.milavan.wireless.im.ui.R;

/**
 * Picks the holder of each message by its type and side (view types from makeKey; navigation
 * cards by their flag). Text, brochure and call-record holders are there from the start, red
 * packets when the switch module shows them; a type nobody registered shows as text.
 */
public class ViewHolderFactory {

    private final SparseArray<ViewHolderCreator> creators = new SparseArray<ViewHolderCreator>();

    public ViewHolderFactory(final MessageReSendProxy reSendProxy, Supplier<IMediaPlayerModule> playerSupplier,
                             final MessageRevokeProxy revokeProxy, AutoAudioPlayer autoAudioPlayer) {
        putViewType(makeKey(true, MessageType.TEXT.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View itemView) {
                return new UserViewHolder(itemView, UserViewHolder.ViewDirection.Right, reSendProxy, revokeProxy);
            }
        });
        putViewType(makeKey(false, MessageType.TEXT.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View itemView) {
                return new UserViewHolder(itemView, UserViewHolder.ViewDirection.Left, reSendProxy, revokeProxy);
            }
        });
        putBothSides(MessageType.BROCHURE, new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View itemView) {
                return new BrochureViewHolder(itemView);
            }
        });
        putBothSides(MessageType.CALL_RECORD, new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View itemView) {
                return new CallRecordViewHolder(itemView);
            }
        });
        if (IMServiceEngine.getInstance().getSwitchModule().isRedPacketFeatureShow(false)) {
            putBothSides(MessageType.RED_PACKET, new ViewHolderCreator() {
                @Override
                public MessageViewHolder create(View itemView) {
                    return new RedPacketViewHolder(itemView);
                }
            });
        }
    }

    private void putBothSides(MessageType type, ViewHolderCreator creator) {
        putViewType(makeKey(true, type.getText()), creator);
        putViewType(makeKey(false, type.getText()), creator);
    }

    public static int makeKey(boolean isSender, String type) {
        return (type + "_" + isSender).hashCode();
    }

    public void putViewType(int viewType, ViewHolderCreator creator) {
        creators.put(viewType, creator);
    }

    public int getViewType(Message message) {
        MessageType type = message.getMsgType();
        if (MessageType.isEquals(type, MessageType.NAVIGATION)) {
            NavMessageContent content = message.getMessageContent(NavMessageContent.class);
            if (content != null) {
                int navKey = (type + "_" + content.getFlag()).hashCode();
                if (creators.get(navKey) != null) {
                    return navKey;
                }
            }
        }
        int key = makeKey(message.isMsgSender(), type == null ? null : type.getText());
        return creators.get(key) != null ? key : makeKey(message.isMsgSender(), MessageType.TEXT.getText());
    }

    public MessageViewHolder create(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_item, parent, false);
        MessageViewHolder holder = creators.get(viewType).create(itemView);
        holder.inflateStub();
        return holder;
    }
}

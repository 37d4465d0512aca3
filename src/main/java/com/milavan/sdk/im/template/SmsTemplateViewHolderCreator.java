/*
 * Supplies the view holder for template messages. It reuses the ordinary UserViewHolder, so these
 * messages render like user text bubbles. The side and the resend proxy are fixed when the creator
 * is built.
 */
package com.milavan.sdk.im.template;

import android.view.View;

import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

/**
 * Template messages show as the user's text bubble on the given side, with resending.
 */
public class SmsTemplateViewHolderCreator implements ViewHolderCreator {

    private final UserViewHolder.ViewDirection direction;
    private final MessageReSendProxy reSendProxy;

    public SmsTemplateViewHolderCreator(UserViewHolder.ViewDirection direction, MessageReSendProxy reSendProxy) {
        this.direction = direction;
        this.reSendProxy = reSendProxy;
    }

    /**
     * Each call returns a new holder sharing the creator's one direction and proxy, so a different
     * side needs a separate creator.
     */
    @Override
    public MessageViewHolder create(View itemView) {
        return new UserViewHolder(itemView, direction, reSendProxy);
    }
}

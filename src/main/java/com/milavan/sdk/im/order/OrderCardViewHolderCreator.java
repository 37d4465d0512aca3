/*
 * Creates a new OrderCardViewHolder around each item view passed to create.
 */
package com.milavan.sdk.im.order;

import android.view.View;

import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

public class OrderCardViewHolderCreator implements ViewHolderCreator {
    @Override
    public MessageViewHolder create(View itemView) {
        return new OrderCardViewHolder(itemView);
    }
}

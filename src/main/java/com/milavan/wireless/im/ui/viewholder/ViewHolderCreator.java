package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

/**
 * Makes the holder of one kind of message over a message item view.
 */
public interface ViewHolderCreator {
    MessageViewHolder create(View itemView);
}

package com.milavan.wireless.im.ui.viewholder;

/**
 * Sees each row holder once, when it is created.
 */
public interface OnViewHolderCreateListener {
    void onCreate(MessageViewHolder messageViewHolder);
}

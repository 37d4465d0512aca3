package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;

/**
 * Sees each message just before and after a row shows it; beforeBind may change what is shown.
 */
public interface OnBindViewHolderListener {
    Message beforeBind(Message message);

    Message afterBind(Message message);
}

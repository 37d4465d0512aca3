package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;

import java.util.Map;

/**
 * Sends new messages into the open chat.
 */
public interface MessageSendProxy {
    void sendTextMessage(String text);

    void sendMessage(MessageCreatorFactory factory);

    /**
     * A navigation card; a DISPLAY card is only shown here, a FLIGHT card is sent.
     */
    void sendNavCard(MsgDisplayType displayType, String flag, String navUrl, Map<String, String> bizData);
}

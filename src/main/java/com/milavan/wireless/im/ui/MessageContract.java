package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * What the chat presenter drives on its screen. Calls may come from worker threads.
 */
public interface MessageContract {

    interface View {
        /** The first page of the session. */
        void bindList(List<Message> list);

        /** Older messages (isNewMessage false) or newly pushed ones (true). */
        void moreMessages(boolean isNewMessage, List<Message> messages);

        void markMsgStatus(String uuid, Long sessionId, int status);

        /** Updates the shown copies of these messages; pushed updates arrive this way. */
        void markMsgStatus(List<Message> messages);

        void onMessageStartSend(Message message);

        void onMessageSendSuccess(Message message);

        void onMessageSendFail(Message message, String code, String info);

        void showSendBar(boolean isShow);

        void cleanTextInput();
    }
}

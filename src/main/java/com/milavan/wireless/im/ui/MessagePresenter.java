/*
 * Drives one chat session between a view and the engine's MessageService. setSessionContext fixes
 * the session id and receiver, onCreate stores the service and registers a push listener, and
 * onDestroy removes that listener. Loads, reads, sends, resends and revokes are each handed to the
 * service with a listener; on success it calls the view, and on error it logs the code or, for
 * sends and loads, tells the view. Pushed messages are filtered to the current session before the
 * view sees them. setSessionContext and onCreate must run before any load or send, since those
 * paths use the stored id and dereference the service without a null check.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageContent;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.message.creator.NavMessageCreator;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Drives one chat: loads its pages, sends, resends, reads and revokes its messages through the
 * engine's message service, and shows the messages the channel pushes for its session.
 */
public class MessagePresenter implements MessageSendProxy, MessageReSendProxy, MessageReadProxy, MessageRevokeProxy {

    private static final String TAG = "MessagePresenter";

    /**
     * Receives every result; per the contract, these calls may arrive on worker threads.
     */
    private final MessageContract.View view;
    private MessageService messageService;
    /**
     * 0 when setSessionContext got null. It is used both to filter pushes and as the session of
     * every request.
     */
    private long sessionId;
    /**
     * Receiver handed to each MessageCreatorFactory; it is null until setSessionContext runs.
     */
    private Contact target;

    /**
     * A single instance kept in a field, so onDestroy can remove the same reference that onCreate
     * added.
     */
    private final MessageService.OnMessageListener pushListener = new MessageService.OnMessageListener() {
        @Override
        public void onReceive(List<Message> messages) {
            // Messages of other sessions are dropped, and an empty match makes no view call at
            // all.
            List<Message> mine = ofSession(messages);
            if (!mine.isEmpty()) {
                // The view first updates any copies it already shows, and then gets the same list
                // as new messages.
                view.markMsgStatus(mine);
                view.moreMessages(true, mine);
            }
        }

        @Override
        public void onDelete(List<Message> messages) {
            // Each deleted message of this session is shown as REVOKED. The row is found by its
            // local unique key plus the session id.
            for (Message message : ofSession(messages)) {
                view.markMsgStatus(message.getLocalUniqueKey(), sessionId, MessageStatus.REVOKED.getCode());
            }
        }
    };

    public MessagePresenter(MessageContract.View view) {
        this.view = view;
    }

    public void setSessionContext(Long sessionId, Contact target) {
        // A null id becomes 0, so pushes are then matched against session 0.
        this.sessionId = sessionId == null ? 0 : sessionId;
        this.target = target;
    }

    public void onCreate(MessageService messageService) {
        this.messageService = messageService;
        messageService.addMessageListener(pushListener);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The null check covers a presenter that is destroyed before onCreate ever ran.
     */
    public void onDestroy() {
        if (messageService != null) {
            messageService.removeMessageListener(pushListener);
        }
    }

    /**
     * Keeps matching messages in their incoming order. The input list must not be null.
     */
    private List<Message> ofSession(List<Message> messages) {
        List<Message> result = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.getSessionId() == sessionId) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Returns a sorted copy, oldest first. A missing gmtCreate counts as 0, so it sorts before
     * every dated message; times 300, null and 100 give null, 100, 300. Collections.sort is
     * stable, so equal times keep the service's order. The three-way compare avoids the overflow
     * that casting a long difference to int could cause.
     */
    private static List<Message> byTime(List<Message> messages) {
        List<Message> sorted = new ArrayList<Message>(messages);
        Collections.sort(sorted, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                long ta = a.getGmtCreate() == null ? 0 : a.getGmtCreate().getTime();
                long tb = b.getGmtCreate() == null ? 0 : b.getGmtCreate().getTime();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        return sorted;
    }

    public void loadMessagesBySessionId(int pageSize) {
        // Start 0 asks for the first page, and the result goes to bindList.
        loadPage(0, pageSize, true);
    }

    /**
     * The page of messages created before the given time.
     */
    public void loadMoreMessagesBySessionId(long before, int pageSize) {
        // The timestamp travels in loadPage's startIndex slot. With first set to false, the result
        // goes to moreMessages as older messages.
        loadPage(before, pageSize, false);
    }

    /**
     * Both page kinds share one service call, and first only picks which view method gets the
     * result. On error the failure is logged, and the view gets an empty older-messages list even
     * when the first page was asked for.
     */
    private void loadPage(long startIndex, int pageSize, final boolean first) {
        messageService.load(sessionId, startIndex, pageSize, new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (first) {
                    view.bindList(byTime(messages));
                } else {
                    view.moreMessages(false, byTime(messages));
                }
            }

            @Override
            public void onError(String code, String msg) {
                IMServiceEngine.getInstance().getLog().e(TAG, "load failed " + code + " " + msg);
                view.moreMessages(false, new ArrayList<Message>());
            }
        });
    }

    /**
     * Marks the received messages the back-end has numbered as read.
     */
    @Override
    public void readMessages(List<Message> messages) {
        List<Long> ids = new ArrayList<Long>();
        for (Message message : messages) {
            // Only received messages (not isMsgSender) with a back-end id above 0 count. For
            // example, an own message, a received one with id 42 and a received one with id 0 give
            // the list [42].
            if (!message.isMsgSender() && message.getMsgId() > 0) {
                ids.add(message.getMsgId());
            }
        }
        // If nothing is left to report, or there is no service yet, no request is made. A
        // successful read result is ignored, and a failure is only logged.
        if (ids.isEmpty() || messageService == null) {
            return;
        }
        messageService.read(sessionId, ids, new ReadRPCListener() {
            @Override
            public void onSuccess(List<Long> msgIds) {
            }

            @Override
            public void onError(String code, String msg) {
                IMServiceEngine.getInstance().getLog().e(TAG, "read failed " + code + " " + msg);
            }
        });
    }

    @Override
    public void sendTextMessage(final String text) {
        sendMessage(new MessageCreatorFactory() {
            @Override
            public MessageCreator fetch(long sessionId, Contact receiver) {
                return new TextMessageCreator(receiver, sessionId, text);
            }
        });
        // The input is cleared right after the send is handed off, whether or not the send later
        // succeeds.
        view.cleanTextInput();
    }

    @Override
    public void sendMessage(MessageCreatorFactory factory) {
        // The service builds the Message from the creator, and the view shows it through
        // onMessageStartSend before any send is attempted.
        Message message = messageService.create(factory.fetch(sessionId, target));
        view.onMessageStartSend(message);
        // A DISPLAY message is only shown locally. It is marked SEND_SUCCESS and returns before
        // send, so no request is made.
        if (message.getMsgDisplayType() == MsgDisplayType.DISPLAY) {
            message.setStatus(MessageStatus.SEND_SUCCESS);
            return;
        }
        send(message);
    }

    /**
     * Uploads the recording through the engine's upload module, then sends a voice message with
     * its address.
     */
    public void sendAudioMessage(String filePath, String tmpFilePath, final int duration) {
        IFileUploadModule uploader = IMServiceEngine.getInstance().getFileUploadModule();
        // Without an upload module, the voice message is dropped after a log line and the view is
        // not told.
        if (uploader == null) {
            IMServiceEngine.getInstance().getLog().e(TAG, "No upload module for voice messages.");
            return;
        }
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        // The upload's file type is the text of the AUDIO message type.
        info.setFileType(MessageType.AUDIO.getText());
        uploader.upload(info, new IFileUploadListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinish(UploadFileInfo uploadFileInfo, final UploadResult result) {
                // After the upload, the message is built from the returned URL and the recorded
                // duration, then goes through sendMessage like any other message.
                sendMessage(new MessageCreatorFactory() {
                    @Override
                    public MessageCreator fetch(long sessionId, Contact receiver) {
                        // The anonymous creator supplies the content and the AUDIO type. result is
                        // final so the inner class can read it.
                        return new BaseMessageCreator(receiver, sessionId) {
                            @Override
                            protected MessageContent setupMessageContent() {
                                return new AudioMessageContent(result.getUrl(), duration);
                            }

                            @Override
                            protected MessageType getMessageType() {
                                return MessageType.AUDIO;
                            }
                        };
                    }
                });
            }

            @Override
            public void onError(String code, Exception e) {
                // An upload failure is only logged. No message is created, and the view hears
                // nothing.
                IMServiceEngine.getInstance().getLog().e(TAG, "voice upload failed " + code);
            }
        });
    }

    @Override
    public void sendNavCard(final MsgDisplayType displayType, final String flag, final String navUrl, final Map<String, String> bizData) {
        sendMessage(new MessageCreatorFactory() {
            @Override
            public MessageCreator fetch(long sessionId, Contact receiver) {
                // displayType is what sendMessage checks to decide whether the card is only shown
                // locally or actually sent.
                return new NavMessageCreator(receiver, sessionId, displayType, flag, navUrl, bizData);
            }
        });
    }

    @Override
    public void reSend(Message message) {
        // still SEND_FAILED while the request is built, so it goes as a retry
        send(message);
        view.markMsgStatus(message.getLocalUniqueKey(), sessionId, MessageStatus.SENDING.getCode());
    }

    /**
     * Success reports the message the service hands back. Failure reports the local message with
     * the error code and text.
     */
    private void send(final Message message) {
        messageService.send(message, new SendRPCListener() {
            @Override
            public void onSuccess(Message sent) {
                view.onMessageSendSuccess(sent);
            }

            @Override
            public void onError(String code, String msg) {
                view.onMessageSendFail(message, code, msg);
            }
        });
    }

    @Override
    public void revoke(final Message message) {
        // The view changes only when the service reports revoked as true. The row is found by the
        // local message's key, not by the returned m.
        messageService.revoke(message, new MessageRevokeRPC.RevokeRPCListener() {
            @Override
            public void onSuccess(boolean revoked, Message m) {
                if (revoked) {
                    view.markMsgStatus(message.getLocalUniqueKey(), sessionId, MessageStatus.REVOKED.getCode());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A revoke failure is only logged; the shown status is left as it was.
                IMServiceEngine.getInstance().getLog().e(TAG, "revoke failed " + code + " " + msg);
            }
        });
    }
}

/*
 * Turns batches of MessageResponse pushed by a channel into Message and Conversation objects and
 * hands them to receive and delete handlers. Message batches are split by each response's method
 * code into add, update and delete lists, and the add handler's result drives an acknowledgement
 * request through CDSS. Conversation batches are split by the status field inside each JSON
 * payload, with deletions dispatched before additions. Payloads are read field by field with
 * fastjson, and a failure in a mapping step is logged and yields a null list for that batch
 * instead of an exception.
 */
package com.milavan.wireless.im.module.channel;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.Supplier;

import java.util.Date;
import java.util.List;

public class ResponseListener implements IResponseListener {

    private static final String TAG = ResponseListener.class.getSimpleName();

    private static final int DELETE_MATHOD = 1;

    /**
     * Each handler and the logger are fetched through a supplier at every use, so the instances
     * are looked up per call instead of being fixed at construction.
     */
    private Supplier<MessageReceiveHandler> messageReceiverSupplier;

    private Supplier<ConversationReceiveHandler> conversationReceiverSupplier;

    private Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier;

    private Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier;

    private Supplier<L> logSupplier;

    public ResponseListener(Supplier<MessageReceiveHandler> messageReceiveHandlerSupplier,
                            Supplier<ConversationReceiveHandler> conversationReceiveHandlerSupplier,
                            Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier,
                            Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier,
                            Supplier<L> logSupplier) {
        this.messageReceiverSupplier = messageReceiveHandlerSupplier;
        this.conversationReceiverSupplier = conversationReceiveHandlerSupplier;
        this.messageDeleteHandlerSupplier = messageDeleteHandlerSupplier;
        this.conversationDeleteHandlerSupplier = conversationDeleteHandlerSupplier;
        this.logSupplier = logSupplier;
    }

    @Override
    public boolean onMessageReceived(List<MessageResponse> messageResponseList) {
        if (messageResponseList != null && messageResponseList.size() > 0) {
            // The full batch is filtered three times by method code: 1 goes to addList, 2 to
            // updateList, 3 to deleteList, and any other code to none. For methods 1, 3, 1, 2 the
            // add list holds the two code-1 responses, the delete list one and the update list
            // one. Null or empty input does nothing and still returns true.
            List<Message> addList = parseToMessage(1, messageResponseList);
            List<Message> updateList = parseToMessage(2, messageResponseList);
            List<Message> deleteList = parseToMessage(3, messageResponseList);
            // Only the add batch is acknowledged: a non-null result from the receive handler is
            // sent as a JSON string on the guoguo_im_ack topic, and a null result sends nothing.
            messageReceiverSupplier.get().onReceive(addList, new Action<JSONObject>() {
                @Override
                public void done(JSONObject result) {
                    if (result != null) {
                        CDSS.request("guoguo_im_ack", result.toJSONString(), null);
                    }
                }
            });

            messageReceiverSupplier.get().onReceive(updateList, new Action<JSONObject>() {
                @Override
                public void done(JSONObject result) {
                }
            });

            messageDeleteHandlerSupplier.get().delete(deleteList, new Action<JSONObject>() {
                @Override
                public void done(JSONObject result) {
                }
            });
        }
        return true;
    }

    /**
     * Filters by the method code captured from the caller, then maps the matches; the result is
     * null if mapping any matching response fails.
     */
    private List<Message> parseToMessage(final int method, List<MessageResponse> list) {
        return parseToMessage(Queryable.select(list, new Predicate<MessageResponse>() {
            @Override
            public boolean is(MessageResponse target) {
                return target.getMethod() == method;
            }
        }));
    }

    private List<Message> parseToMessage(List<MessageResponse> messageResponseList) {
        List<Message> messageList = null;
        try {
            // The try wraps the whole mapping, so one bad payload makes the entire list null
            // rather than skipping that element, and that null list is what the handler receives.
            messageList = Queryable.each(messageResponseList, new Func<MessageResponse, Message>() {
                @Override
                public Message map(MessageResponse from) {
                    Message message = new Message();
                    JSONObject jsonObject = JSON.parseObject(from.getMessage());
                    String localUnikey = jsonObject.getString("msgUniqueKey");
                    // The local unique key is set only when present and non-empty, so a missing
                    // key leaves the Message default untouched.
                    if (!TextUtils.isEmpty(localUnikey)) {
                        message.setLocalUniqueKey(localUnikey);
                    }
                    message.setMsgType(MessageType.construct(jsonObject.getString("msgType")));
                    message.setMsgId(jsonObject.getLong("msgId"));
                    Contact author = new Contact();
                    author.setUserNick(jsonObject.getString("senderNick"));
                    author.setUserId(jsonObject.getLong("senderId"));
                    message.setAuthor(author);
                    message.setAuthorUserId(author.getUserId());
                    message.setSessionId(jsonObject.getLong("sessionId"));
                    // getLong returns a boxed Long, so a payload without gmtCreate fails when it
                    // is unboxed for the Date constructor, sending the whole batch to the catch.
                    message.setGmtCreate(new Date(jsonObject.getLong("gmtCreate")));
                    Contact receiver = new Contact();
                    receiver.setUserId(jsonObject.getLong("userId"));
                    message.setReceiverUserId(receiver.getUserId());
                    message.setReceiver(receiver);
                    message.setContent(jsonObject.getString("msgContent"));
                    // getIntValue and getBooleanValue fall back to 0 and false for missing keys,
                    // so an absent status, send strategy or sender flag takes that default instead
                    // of failing.
                    message.setStatus(MessageStatus.construct(jsonObject.getIntValue("msgStatus")));
                    message.setSendStrategy(jsonObject.getIntValue("sendStrategy"));
                    message.setMsgSender(jsonObject.getBooleanValue("msgSender"));
                    // The display type is always FLIGHT, independent of the payload.
                    message.setMsgDisplayType(MsgDisplayType.FLIGHT);
                    return message;
                }
            });
        } catch (Exception e) {
            // Reported both to the Android log and to the supplied logger; messageList stays null.
            Log.e(TAG, "failed to parse message.");
            logSupplier.get().e(TAG, "failed to parse message.", e);
        }
        return messageList;
    }

    @Override
    public boolean onConversationReceived(List<MessageResponse> conversationResponseList) {
        // Deletions are filtered, parsed and dispatched before the add list is built, and each
        // payload is parsed as JSON once for the status filter and again for mapping. Returns true
        // whatever the input.
        if (conversationResponseList != null && conversationResponseList.size() > 0) {
            List<Conversation> deleteList = parseToConversation(true, conversationResponseList);

            conversationDeleteHandlerSupplier.get().delete(deleteList, new Action<JSONObject>() {
                @Override
                public void done(JSONObject payload) {
                }
            });

            List<Conversation> addList = parseToConversation(false, conversationResponseList);

            conversationReceiverSupplier.get().onReceive(addList, new Action<Boolean>() {
                @Override
                public void done(Boolean success) {
                }
            });
        }
        return true;
    }

    /**
     * Splits on the payload's integer status: status 1 is a deletion, and anything else, including
     * an absent status that reads as 0, goes to the add list. For statuses 1, 0, 2 the delete list
     * gets one entry and the add list two.
     */
    private List<Conversation> parseToConversation(final boolean isDeleteFlag, List<MessageResponse> conversationResponseList) {
        return parseToConversation(conversationResponseList, new Predicate<MessageResponse>() {
            @Override
            public boolean is(MessageResponse target) {
                // This parse runs inside Queryable.select, before the try in the mapping step, so
                // an exception from an unreadable payload here is not caught by this class.
                int status = JSON.parseObject(target.getMessage()).getIntValue("status");
                return isDeleteFlag ? 1 == status : 1 != status;
            }
        });
    }

    private List<Conversation> parseToConversation(List<MessageResponse> conversationResponseList, Predicate<MessageResponse> predicate) {
        return parseToConversation(Queryable.select(conversationResponseList, predicate));
    }

    /**
     * As with messages, one failing element makes the whole result null, and that null is passed
     * on to the handler.
     */
    private List<Conversation> parseToConversation(List<MessageResponse> fromList) {
        List<Conversation> results = null;
        try {
            results = Queryable.each(fromList, new Func<MessageResponse, Conversation>() {
                @Override
                public Conversation map(MessageResponse from) {
                    Conversation conversation = new Conversation();
                    JSONObject jsonObject = JSON.parseObject(from.getMessage());
                    conversation.setSummary(jsonObject.getString("summary"));
                    // Optional fields are set only when their key is present, so Conversation
                    // defaults stay otherwise; summary, bizType, title, link and icon are always
                    // set, as null when absent.
                    if (jsonObject.containsKey("gmtModified")) {
                        conversation.setGmtModified(new Date(jsonObject.getLong("gmtModified")));
                    }
                    conversation.setConversationType(jsonObject.getString("bizType"));
                    if (jsonObject.containsKey("conversationId")) {
                        conversation.setConversationId(jsonObject.getString("conversationId"));
                    }
                    if (jsonObject.containsKey("top")) {
                        conversation.setIsTop(jsonObject.getBoolean("top"));
                    }
                    if (jsonObject.containsKey("showTime")) {
                        conversation.setShowTime(new Date(jsonObject.getLong("showTime")));
                    }
                    if (jsonObject.containsKey("unreadCount")) {
                        conversation.setUnReadCount(jsonObject.getInteger("unreadCount"));
                    }
                    if (jsonObject.containsKey("gmtCreate")) {
                        conversation.setGmtCreate(new Date(jsonObject.getLong("gmtCreate")));
                    }
                    conversation.setTitle(jsonObject.getString("title"));
                    if (jsonObject.containsKey("isMute")) {
                        // isMute is read as an integer, and any value above 0 counts as muted, so
                        // 2 is muted while 0 or a negative value is not.
                        conversation.setIsMute(jsonObject.getInteger("isMute") > 0);
                    }
                    conversation.setLink(jsonObject.getString("link"));
                    conversation.setSessionIcon(jsonObject.getString("icon"));

                    return conversation;
                }
            });
        } catch (Exception excep) {
            logSupplier.get().e(TAG, "failed to parse conversation", excep);
        }
        return results;
    }
}

/*
 * Exposes the message operations of the IM engine to the chat screens. Outgoing messages are built
 * by a MessageCreator and then passed through the registered pipelines. Send, load, read and
 * revoke each ask the RPC module for a fresh RPC object on every call. When none is available,
 * they report the NO_RPC code to the caller's listener instead of calling the back-end. The two
 * public handler fields are the entry points for channel pushes; they fan messages out to the
 * registered OnMessageListeners and answer the channel through the done callback.
 */
package com.milavan.wireless.im.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates, sends, loads, reads and revokes messages through the engine's RPC module, and hands the
 * messages the channel pushes to the open chats.
 */
public class MessageService {

    /**
     * Error code given to a listener's onError when the RPC module offers no implementation for
     * the requested call.
     */
    public static final String NO_RPC = "NO_RPC";

    /**
     * An open chat, told of messages the channel pushes or deletes.
     */
    public interface OnMessageListener {
        void onReceive(List<Message> messages);

        void onDelete(List<Message> messages);
    }

    private final IRPCModule rpcModule;
    /**
     * Copy-on-write, so a loop in create walks a snapshot: adding or removing a pipeline during
     * the loop does not throw, and it does not change the steps applied to the message in
     * progress.
     */
    private final List<MessageCreatePipeline> pipelines = new CopyOnWriteArrayList<MessageCreatePipeline>();
    /**
     * Copy-on-write for the same reason: a chat that removes itself while being notified does not
     * break the loop over the others.
     */
    private final List<OnMessageListener> listeners = new CopyOnWriteArrayList<OnMessageListener>();

    public MessageService(IRPCModule rpcModule) {
        this.rpcModule = rpcModule;
    }

    public void addMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelines.add(pipeline);
    }

    public void removeMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelines.remove(pipeline);
    }

    public void addMessageListener(OnMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(OnMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * A new message from the creator, passed through every pipeline in the order they were added.
     */
    public Message create(MessageCreator creator) {
        Message message = creator.get();
        // Each pipeline receives what the previous one returned, so a step may replace the message
        // and not only change it; with no pipelines, the creator's message is returned as built.
        for (MessageCreatePipeline pipeline : pipelines) {
            message = pipeline.apply(message);
        }
        return message;
    }

    /**
     * Yields null when the module gives no supplier or the supplier gives no object; callers treat
     * both cases the same and report NO_RPC.
     */
    private static <T> T build(Supplier<T> supplier) {
        return supplier == null ? null : supplier.get();
    }

    /**
     * Sends the message; it is marked sent or failed before the listener hears. A message that
     * failed before goes as a retry.
     */
    public void send(final Message message, final SendRPCListener listener) {
        // The wrapper below sets the status before forwarding, so the caller's listener already
        // sees the final status when it is called.
        MessageSendRPC sender = build(rpcModule.buildMessageSender());
        SendRPCListener marking = new SendRPCListener() {
            @Override
            public void onSuccess(Message sent) {
                // Marks the message that the RPC hands back, which may be a different object from
                // the one passed in.
                sent.setStatus(MessageStatus.SEND_SUCCESS);
                listener.onSuccess(sent);
            }

            @Override
            public void onError(String code, String msg) {
                // The error case has no message from the RPC, so the status is set on the message
                // that was passed to send.
                message.setStatus(MessageStatus.SEND_FAILED);
                listener.onError(code, msg);
            }
        };
        // A missing sender goes through the same wrapper, so the message is still marked
        // SEND_FAILED and the listener gets the NO_RPC code.
        if (sender == null) {
            marking.onError(NO_RPC, "No message sender.");
        } else {
            sender.send(message, marking);
        }
    }

    public void load(long sessionId, long startIndex, int count, LoadRPCListener listener) {
        // Unlike send, the caller's listener is passed to the loader directly; nothing is marked
        // on the messages.
        MessageLoaderRPC loader = build(rpcModule.buildMessageLoader());
        if (loader == null) {
            listener.onError(NO_RPC, "No message loader.");
        } else {
            loader.load(sessionId, startIndex, count, listener);
        }
    }

    public void read(long sessionId, List<Long> msgIds, ReadRPCListener listener) {
        MessageReadRPC reader = build(rpcModule.buildMessageReader());
        if (reader == null) {
            listener.onError(NO_RPC, "No message reader.");
        } else {
            reader.read(sessionId, msgIds, listener);
        }
    }

    public void revoke(Message message, MessageRevokeRPC.RevokeRPCListener listener) {
        MessageRevokeRPC revoker = build(rpcModule.buildMessageRevoke());
        if (revoker == null) {
            listener.onError(NO_RPC, "No message revoker.");
        } else {
            revoker.revoke(message, listener);
        }
    }

    /**
     * Pushed messages go to every open chat; the acknowledgement lists their ids.
     */
    public final MessageReceiveHandler receiveHandler = new MessageReceiveHandler() {
        @Override
        public void onReceive(List<Message> messages, Action<JSONObject> done) {
            // A null or empty push tells no chat anything and acknowledges with null.
            if (messages == null || messages.isEmpty()) {
                done.done(null);
                return;
            }
            // Every chat is notified before the acknowledgement is built, so done is called only
            // after all listeners have returned.
            for (OnMessageListener listener : listeners) {
                listener.onReceive(messages);
            }
            // The ids keep the push order; for two messages with ids 5 and 7, the acknowledgement
            // is {"msgIds":[5,7]}.
            JSONArray ids = new JSONArray();
            for (Message message : messages) {
                ids.add(message.getMsgId());
            }
            JSONObject ack = new JSONObject();
            ack.put("msgIds", ids);
            done.done(ack);
        }
    };

    public final MessageDeleteHandler deleteHandler = new MessageDeleteHandler() {
        @Override
        public void delete(List<Message> messages, Action<JSONObject> done) {
            // Chats are notified only of a non-empty list, but done is called with null in every
            // case.
            if (messages != null && !messages.isEmpty()) {
                for (OnMessageListener listener : listeners) {
                    listener.onDelete(messages);
                }
            }
            done.done(null);
        }
    };
}

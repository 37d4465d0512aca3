/*
 * Supplies the back-end calls of the IM engine as suppliers, so that a caller builds one call
 * object per use. MessageService asks for the sender, reader, loader or revoke supplier each time
 * it makes the matching call. It turns a null supplier, or a null object from a supplier, into an
 * onError with its NO_RPC code.
 */
package com.milavan.wireless.im.module.rpc;

import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.ILifeCircle;
import com.milavan.wireless.im.support.Supplier;

/**
 * Back-end calls of the IM engine; a builder may return null when the back-end lacks the call.
 */
public interface IRPCModule extends ILifeCircle {
    /**
     * Requested again on every MessageService.send, so one supplier may be asked for many sender
     * objects.
     */
    Supplier<MessageSendRPC> buildMessageSender();

    Supplier<MessageReadRPC> buildMessageReader();

    Supplier<MessageLoaderRPC> buildMessageLoader();

    Supplier<MessageDeleteRPC> buildMessageDelete();

    Supplier<ConversationReadRPC> buildConversationReader();

    Supplier<MessageRevokeRPC> buildMessageRevoke();
}

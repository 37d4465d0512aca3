/*
 * Registers this package's remote-call implementations with the messaging module. Each build
 * method returns a Supplier whose get() creates a fresh Top*RPC object, so a caller gets a new
 * instance on every get() rather than a shared one. initialize accepts any parameters and reports
 * success without reading them, and recycle has no state to release. Message deletion is the one
 * capability that gets no supplier.
 */
package com.milavan.sdk.im;

import com.milavan.sdk.im.conversation.read.TopConversationReadRPC;
import com.milavan.sdk.im.load.TopMessageLoadRPC;
import com.milavan.sdk.im.read.TopMessageReadRPC;
import com.milavan.sdk.im.revoke.TopMessageRevokeRPC;
import com.milavan.sdk.im.send.TopMessageSendRPC;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

/**
 * Summary: 菜鸟模块提供服务的初始化入口。
 * <p/>
 */
public class TopRpcModule implements IRPCModule {
    @Override
    public boolean initialize(Map<String, Object> parameters) {
        // The parameter map is not read, so initialization here cannot fail.
        return true;
    }

    @Override
    public Supplier<MessageSendRPC> buildMessageSender() {
        // A new anonymous Supplier is made on each build call, and get() keeps no cache, so every
        // get() yields a new sender.
        return new Supplier<MessageSendRPC>() {
            @Override
            public MessageSendRPC get() {
                return new TopMessageSendRPC();
            }
        };
    }

    @Override
    public Supplier<MessageReadRPC> buildMessageReader() {
        return new Supplier<MessageReadRPC>() {
            @Override
            public MessageReadRPC get() {
                return new TopMessageReadRPC();
            }
        };
    }

    @Override
    public Supplier<MessageLoaderRPC> buildMessageLoader() {
        return new Supplier<MessageLoaderRPC>() {
            @Override
            public MessageLoaderRPC get() {
                return new TopMessageLoadRPC();
            }
        };
    }

    @Override
    public Supplier<MessageDeleteRPC> buildMessageDelete() {
        // Returns null instead of a Supplier, so this module provides no delete implementation.
        return null;
    }

    @Override
    public Supplier<ConversationReadRPC> buildConversationReader() {
        return new Supplier<ConversationReadRPC>() {
            @Override
            public ConversationReadRPC get() {
                return new TopConversationReadRPC();
            }
        };
    }

    @Override
    public Supplier<MessageRevokeRPC> buildMessageRevoke() {
        return new Supplier<MessageRevokeRPC>() {
            @Override
            public MessageRevokeRPC get() {
                return new TopMessageRevokeRPC();
            }
        };
    }

    /**
     * Nothing to release, because the module holds no fields.
     */
    @Override
    public void recycle() {
    }
}

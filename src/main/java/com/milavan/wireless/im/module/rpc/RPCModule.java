/*
 * Acts as the RPC factory module but hands out no working RPC objects. Five builders return null
 * instead of a supplier, while the revoke builder returns a supplier whose get yields null.
 * Initialization returns false and recycle holds no state.
 */
package com.milavan.wireless.im.module.rpc;

import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

public class RPCModule implements IRPCModule {
  
  @Override
  public boolean initialize(Map<String, Object> params) {
    return false;
  }
  
  @Override
  public void recycle() {
  
  }
  
  @Override
  public Supplier<MessageSendRPC> buildMessageSender() {
    return null;
  }
  
  @Override
  public Supplier<MessageReadRPC> buildMessageReader() {
    return null;
  }
  
  @Override
  public Supplier<MessageLoaderRPC> buildMessageLoader() {
    return null;
  }
  
  @Override
  public Supplier<MessageDeleteRPC> buildMessageDelete() {
    return null;
  }
  
  @Override
  public Supplier<ConversationReadRPC> buildConversationReader() {
    return null;
  }

  @Override
  public Supplier<MessageRevokeRPC> buildMessageRevoke() {
    // A new anonymous supplier is built on every call, so callers get a non-null supplier here,
    // unlike the other builders, but must still handle a null result from get.
    return new Supplier<MessageRevokeRPC>() {
      @Override
      public MessageRevokeRPC get() {
        return null;
      }
    };
  }
}

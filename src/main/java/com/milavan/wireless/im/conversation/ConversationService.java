/*
 * Keeps an in-memory map of conversations by id, filled and pruned by the two channel handlers.
 * Loader reads the map under its lock. Reader zeroes an entry's unread count in place and then
 * reports the read to the back-end through the RPC module.
 */
package com.milavan.wireless.im.conversation;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations, kept as the channel delivers them, and their read marking.
 * Listeners hear of every change.
 */
public class ConversationService {

    public interface OnConversationChangeListener {
        void onChange(List<Conversation> conversations);
    }

    public class Loader {
        public Conversation queryConversation(String conversationId) {
            synchronized (conversations) {
                return conversations.get(conversationId);
            }
        }

        public List<Conversation> queryConversations() {
            synchronized (conversations) {
                // Returns a snapshot list, so callers can iterate while pushes change the map. The
                // Conversation objects in it are the stored ones, not copies.
                return new ArrayList<Conversation>(conversations.values());
            }
        }
    }

    public class Reader {
        /**
         * Clears the unread count here and marks the conversation read on the back-end up to now.
         */
        public void read(String conversationId) {
            // Notifies only when the count was above 0, but the back-end call is made even for an
            // unknown id or an already-read entry.
            Conversation conversation = createLoader().queryConversation(conversationId);
            if (conversation != null && conversation.getUnReadCount() > 0) {
                conversation.setUnReadCount(0);
                notifyChange();
            }
            // Skips the back-end call when the RPC module gives no supplier or the supplier gives
            // no reader.
            Supplier<ConversationReadRPC> supplier = rpcModule.buildConversationReader();
            if (supplier != null && supplier.get() != null) {
                supplier.get().read(conversationId, System.currentTimeMillis());
            }
        }
    }

    /**
     * LinkedHashMap keeps first-arrival order: re-receiving an id replaces the object but keeps
     * its position. Every access locks on this map.
     */
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    /**
     * Copy-on-write lets a listener add or remove listeners during a notification without breaking
     * the loop.
     */
    private final List<OnConversationChangeListener> listeners = new CopyOnWriteArrayList<OnConversationChangeListener>();
    private final IRPCModule rpcModule;

    public ConversationService(IRPCModule rpcModule) {
        this.rpcModule = rpcModule;
    }

    public Loader createLoader() {
        return new Loader();
    }

    public Reader createReader() {
        return new Reader();
    }

    public void addConversationChangeListener(OnConversationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeConversationChangeListener(OnConversationChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyChange() {
        // Called outside the map lock; listeners all get the same snapshot.
        List<Conversation> all = createLoader().queryConversations();
        for (OnConversationChangeListener listener : listeners) {
            listener.onChange(all);
        }
    }

    public final ConversationReceiveHandler receiveHandler = new ConversationReceiveHandler() {
        @Override
        public void onReceive(List<Conversation> list, Action<Boolean> done) {
            // A null list reports failure; an empty one succeeds without notifying.
            if (list == null) {
                done.done(false);
                return;
            }
            synchronized (conversations) {
                for (Conversation conversation : list) {
                    conversations.put(conversation.getConversationId(), conversation);
                }
            }
            if (!list.isEmpty()) {
                notifyChange();
            }
            done.done(true);
        }
    };

    public final ConversationDeleteHandler deleteHandler = new ConversationDeleteHandler() {
        @Override
        public void delete(List<Conversation> list, Action<JSONObject> done) {
            // Nothing to remove: done gets null, with no notification.
            if (list == null || list.isEmpty()) {
                done.done(null);
                return;
            }
            synchronized (conversations) {
                for (Conversation conversation : list) {
                    conversations.remove(conversation.getConversationId());
                }
            }
            // Notifies even when none of the ids were stored.
            notifyChange();
            done.done(null);
        }
    };
}

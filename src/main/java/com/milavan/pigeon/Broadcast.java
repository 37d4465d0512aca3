package com.milavan.pigeon;

import java.util.HashMap;
import java.util.Map;

/** The app's broadcast channels by name; a channel is made on first use. */
public class Broadcast {

    private static final Broadcast INSTANCE = new Broadcast();

    private final Map<String, BroadcastChannel> channels = new HashMap<>();

    public static Broadcast getInstance() {
        return INSTANCE;
    }

    public synchronized BroadcastChannel getChannel(String name) {
        BroadcastChannel channel = channels.get(name);
        if (channel == null) {
            channel = new BroadcastChannel(name);
            channels.put(name, channel);
        }
        return channel;
    }
}

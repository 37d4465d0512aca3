package com.milavan.pigeon;

/** A message posted on a broadcast channel: its name and its data. */
public class Message {
    public String name;
    public Object data;
}

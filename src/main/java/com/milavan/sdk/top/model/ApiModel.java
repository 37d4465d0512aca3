package com.milavan.sdk.top.model;

/** Marks a gateway parameter or answer model, sent and read as JSON. */
public interface ApiModel {
}

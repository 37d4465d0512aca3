/*
 * The saved phrase: its id, owner id, text, source, and creation and change times.
 */
package com.milavan.sdk.im.phrase.rpc;

import java.util.Date;

/**
 * The phrase as saved.
 */
public class AddResponse {
    public long usual_id;
    public long user_id;
    public String content;
    public String source;
    public Date gmt_create;
    public Date gmt_modified;
}

package com.milavan.sdk.im.conversation.read;

/**
 * Summary:
 *     会话已读响应
 * <p/>
 */
public class ConversationReadResponse {
}

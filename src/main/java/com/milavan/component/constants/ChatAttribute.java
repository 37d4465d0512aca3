/*
 * Holds shared chat constants: message direction, feedback choice, span tags, content layout types
 * and result markers, used by the chat item model and its view holder.
 */
package com.milavan.component.constants;

public class ChatAttribute {
  /**
   * AIChatVHolder compares message direction against these two values to decide which bubble is
   * shown.
   */
  public static final int MSG_RECEIVED = 0;
  public static final int MSG_SENT = 1;
  public static final int FEEDBACK_WONDERFUL = 1;
  public static final int FEEDBACK_TERRIBLE = 2;

  public static final String SPAN_DEFAULT = "span_default";
  public static final String SPAN_TO_QUESTION = "click_to_question";
  public static final String SPAN_ONLINE_SERVICE = "push_online_service";

  /**
   * Content type codes; both AIChat constructors that take content set CONTENT_TEXT_IMG by
   * default.
   */
  public static final int CONTENT_TEXT = 10;
  public static final int CONTENT_TEXT_IMG = 11;
  public static final int CONTENT_CARD = 12;
  public static final int CONTENT_SCROLLABLE_PANEL = 13;

  public static final String INVOKE_RESULT_CARD = "CARD";
  public static final String INTELLIGENT_SEARCH_ORDER = "intelligent_search_order";
}

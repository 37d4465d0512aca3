package com.milavan.component.bean.sub;

/**
 * An exception action offered on an order: like a flow action, the button text and the operation code it triggers.
 */
public class ExceptionActionsDTO extends FlowActionsDTO {
}

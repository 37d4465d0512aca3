package com.milavan.base.strategy;

/**
 * Generic mtop response of the strategy calls (pre-working check, message conversation url, risk
 * search): the reply's "data" object, as the component bean of the same name holds it.
 */
public class ResponseDo extends com.milavan.component.bean.ResponseDo {
}

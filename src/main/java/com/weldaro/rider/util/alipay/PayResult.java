package com.weldaro.rider.util.alipay;

/**
 * Result of a recharge payment, read from the same "resultStatus={..};memo={..};result={..}"
 * string as Result.
 */
public class PayResult extends Result {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}

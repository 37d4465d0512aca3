/*
 * Request parameters for taking a package on an order, sent as order_id, package_code and
 * courier_session under the takepackage method and typed to return an OrderDetail.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * 接单
 */

public class TakeOrderParam extends ApiBaseParam<OrderDetail> {
    @HttpParam("order_id")
    private String order_id;

    @HttpParam("package_code")
    private String package_code;

    @HttpParam("courier_session")
    private String courier_session;


    /**
     * Only user_id comes from the arguments; courier_session is read from the account service's
     * current user info when the object is built, so it reflects whoever that user is at
     * construction time.
     */
    public TakeOrderParam(String orderId, String package_code, String user_id) {
        this.order_id = orderId;
        this.package_code = package_code;
        this.user_id = user_id;
        this.courier_session = CourierSDK.instance().accountService().userInfo().getUserId();
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.takepackage";
    }

    @Override
    public String toString() {
        return "InvalidateCancelParam{" +
                "order_id='" + order_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}

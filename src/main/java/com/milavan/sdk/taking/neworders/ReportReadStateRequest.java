/*
 * POST request that marks orders as read. It sends their ids as one comma-separated "order_ids"
 * value to the API method named by methodName, with the URL from CNApis filled into the "{url}"
 * template. The reply is parsed into a single success flag.
 */
package com.milavan.sdk.taking.neworders;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class ReportReadStateRequest extends ApiPostParam<ReportReadStateRequest.ResponseData> {

  private static final String TAG = ReportReadStateRequest.class.getSimpleName();

  @HttpParam("order_ids") final String orderIds;

  @HttpReplace("url")
  @NonHttpParam
  String apiUrl = CNApis.getHttpsUrl();

  public ReportReadStateRequest(String... orderIds) {
    // With no ids, order_ids stays null and an error is logged, but the request object is still
    // built.
    if (orderIds.length == 0) {
      this.orderIds = null;
      Log.e(TAG, "Reporting order id == null");
    } else {
      StringBuilder sb = new StringBuilder();
      for (String id : orderIds) {
        sb.append(id).append(",");
      }
      // Drops the trailing comma: ("12", "34") builds "12,34," and keeps "12,34".
      this.orderIds = sb.substring(0, sb.length() - 1);
    }
  }

  @Override public String methodName() {
    return "milavan.guoguo.task.readtask";
  }

  public static class ResponseData {
    @JSONField(name = "success")
    public boolean success;
  }
}

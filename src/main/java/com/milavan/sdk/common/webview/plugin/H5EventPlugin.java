/*
 * Hooks the H5 container's window-navigation and page-lifecycle events. Non-web URLs are routed to
 * native screens through Phoenix, and a stacked "pop back to a target page" flow is driven through
 * state kept in Otto. When a page resumes while a pop target is set, pages are closed one by one
 * until the target page is on top. The target page then receives a resumeFromNative message
 * carrying any stored result. Returning true marks an event as handled here, and false hands it
 * back to the container.
 */
package com.milavan.sdk.common.webview.plugin;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.router.Otto;

public class H5EventPlugin extends H5SimplePlugin {

    private static final String TAG="H5EventPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
          // Without these registrations interceptEvent would never see these actions.
          filter.addAction("pushWindow");
          filter.addAction("popTo");
          filter.addAction("popWindow");

          filter.addAction("h5PageResume");
          filter.addAction("h5PageFinished");
    }

    @Override
    public boolean interceptEvent(final H5Event event, H5BridgeContext bridgeContext) {
        final String action = event.getAction();
        String url="";
        // The topmost page is read again here, so getTopH5Page must not be null when a page
        // resumes.
        if ("h5PageResume".equals(action)) {
            H5Page h5Page = CourierSDK.instance().getH5Service().getTopH5Page();
            url=h5Page.getUrl();
            Otto.startCheck(event.getActivity(), url);
                    // With no pending pop target, the resume event falls through the later checks
                    // and returns false.
                    if (Otto.isHasPopTarget()) {
                            Log.d(TAG, "_pageURL~~: " + url + " event.getParam(): "+event);
                              if (Otto.isPopTarget(url)) {
                                      // The target is cleared before replying, so the next resume
                                      // is not treated as part of this pop.
                                      Otto.setPopTarget(null); //重置

                                          h5Page = CourierSDK.instance().getH5Service().getTopH5Page();
                                          if (h5Page != null) {
                                                  JSONObject jsonObject = new JSONObject();
                                                          jsonObject.put("success", true);
                                                          String popData = Otto.getPopResult();
                                                          if (popData != null) {
                                                                  // Pop data must be JSON object text; when it is
                                                                  // absent, the web page receives only {"success":
                                                                  // true}.
                                                                  jsonObject.put("data", JSON.parseObject(popData));
                                                                          Otto.setPopResult(null); //重置
                                                                        }
                                                          h5Page.getBridge().sendToWeb("resumeFromNative", jsonObject, null);
                                                                                  }
                                          return true;
                                  }else {
                                              // 没有到达目标页，继续关闭，直到关闭到目标页
                                                            event.getActivity().finish();
                                                            return true;
                                                    }
                      }

        }
        if ("pushWindow".equals(action)
                || "popTo".equals(action)
                || "popWindow".equals(action)) {
            url = H5Utils.getString(event.getParam(), "url");
                                    //统一处理
                                    Log.e(TAG,"我拦截到URL了："+url);
                                    // Web URLs return false so the container opens them itself;
                                    // the "https" test adds nothing because "http" already matches
                                    // it. A blank URL is still passed to Phoenix.
                                    if (StringUtil.isNotBlank(url)&&(url.startsWith("http")||url.startsWith("https"))) { // 如果是h5界面的url，hybrid方式打开
                                            return false;
                                          }
                                    // Phoenix resolves the URL to an intent, and the receiver runs
                                    // only when that intent is not null. popTo adds CLEAR_TOP so
                                    // an existing instance of the target screen is brought forward
                                    // and the screens above it are removed.
                                    Phoenix.navigation(event.getActivity(), url).ifIntentNonNullSendTo(new IntentReceiver() {
                                            @Override
                                            public void onReceived(@NonNull Intent intent) {
                                                              Log.d(TAG, "ifIntentNonNullSendTo: " + intent.getDataString());
                                                                    if ("popTo".equals(action)) {
                                                                                      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            }
                                                              event.getActivity().startActivity(intent);
                                                          }
                                          });
                                    // Both pop actions also close the current H5 page after the
                                    // native screen is launched.
                                    if ("popTo".equals(action) || "popWindow".equals(action)) {
                                            H5Page h5Page = CourierSDK.instance().getH5Service().getTopH5Page();
                                              h5Page.sendEvent("h5PageClose", null);
                                          }

                                // Returned even when Phoenix finds no intent, so the container
                                // never handles a non-web URL itself.
                                return true;
          }
         if ("h5PageFinished".equals(action)) {
                 H5Page h5Page = CourierSDK.instance().getH5Service().getTopH5Page();
                 url=h5Page.getUrl();
            // A finished page load runs the same Otto check as a resume but never consumes the
            // event.
            Otto.startCheck(event.getActivity(), url);
         }
        return false;
    }

}

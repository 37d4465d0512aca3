/*
 * Provides the base class for hybrid APIs and its helpers for answering a call. Results are
 * formatted into JSON envelope strings by HxResultUtil and delivered through the IHybridContext
 * success or failure callbacks. Every failure is also reported through UTUtil.hybridUT under the
 * HX_API_FAIL event. A null context makes every helper return silently. Subclasses read their
 * input with _getParams and map SDK exceptions with handleHeApiException.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.exception.ApiNeedSupportYourselfException;
import com.milavan.wireless.hybridx.framework.he.exception.ApiNotSupportException;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.UTUtil;

public class CustomApi implements IHybridApi {

    public void _success(IHybridContext hybridContext, JSONObject resultInfoJson) {
        if (hybridContext != null) {
            // A null result is replaced by an empty object, so the envelope always contains a data
            // object.
            if (resultInfoJson == null) {
                resultInfoJson = new JSONObject();
            }
            hybridContext.onSuccess(HxResultUtil.formatSuccess(resultInfoJson));
        }
    }

    public void _successKeepAlive(IHybridContext hybridContext, JSONObject resultInfoJson) {
        if (hybridContext != null) {
            if (resultInfoJson == null) {
                resultInfoJson = new JSONObject();
            }
            hybridContext.onSuccessKeepAlive(HxResultUtil.formatSuccess(resultInfoJson));
        }
    }

    public void _failure(IHybridContext hybridContext, String errorCode, String errorMsg, JSONObject resultInfoJson) {
        if (hybridContext != null) {
            hybridContext.onFailure(HxResultUtil.formatFailure(errorCode, errorMsg, resultInfoJson));
            // The report follows the callback, so the caller is answered first.
            UTUtil.hybridUT("HX_API_FAIL", errorCode, errorMsg,hybridContext);
        }
    }

    public void _failure(IHybridContext hybridContext, String errorCode, String errorMsg) {
        _failure(hybridContext, errorCode, errorMsg, null);
    }
    

    public void _failureKeepAlive(IHybridContext hybridContext, String errorCode, String errorMsg) {
        if (hybridContext != null) {
            hybridContext.onFailureKeepAlive(HxResultUtil.formatFailure(errorCode, errorMsg, null));
            UTUtil.hybridUT("HX_API_FAIL", errorCode, errorMsg,hybridContext);
        }
    }

    public void _failureApiNotSupport(IHybridContext hybridContext, String errorMsg) {
        // An empty message falls back to the enum's default text, so an exception with no message
        // still yields code hx0003 with readable text.
        _failure(hybridContext, HxResultUtil.Error.API_NOT_SUPPORT.errorCode, TextUtils.isEmpty(errorMsg) ? HxResultUtil.Error.API_NOT_SUPPORT.errorMsg : errorMsg);
    }

    public void _failureApiNeedSupportYouself(IHybridContext hybridContext, String errorMsg) {
        _failure(hybridContext, HxResultUtil.Error.API_NEED_SUPPORT_BY_YOURSELF.errorCode, TextUtils.isEmpty(errorMsg) ? HxResultUtil.Error.API_NEED_SUPPORT_BY_YOURSELF.errorMsg : errorMsg);
    }



    /**
     * Parsing goes through fastjson; a null parse result or a thrown parse error both end in an
     * empty object, so callers never need a null check.
     */
    public JSONObject _getParams(IHybridContext hybridContext) {
        JSONObject params = null;

        if (hybridContext != null) {
            try {
                params = JSON.parseObject(hybridContext.getParams());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (params == null) {
            params = new JSONObject();
        }

        return params;
    }


    @Override
    public boolean startActivityForResult(IHybridContext hybridContext, int requestCode, final Intent intent, Bundle options) {
        return ActivityForResultUtil.startActivityForResult(hybridContext, requestCode, intent, options);
    }

    /**
     * Empty here; HybridContext.onActivityResult forwards activity results to this method, so an
     * API that starts an activity must override it to receive the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, final IHybridContext hybridContext) {
    }

    /**
     * 通过反馈的异常类型，统一反馈
     * @param e
     * @param context
     */
    protected void handleHeApiException(HeApiException e,IHybridContext context){
        // Maps the two exception subtypes to their framework codes: hx0004 for
        // ApiNeedSupportYourselfException and hx0003 for ApiNotSupportException, keeping the
        // exception message when it is non-empty.
        if(e instanceof ApiNeedSupportYourselfException){
            _failureApiNeedSupportYouself(context,e.getMessage());
        }else if(e instanceof ApiNotSupportException){
            _failureApiNotSupport(context,e.getMessage());
        }

    }

}

/*
 * Runs identity verification: startVerify saves the context and listener and sends a verify-token
 * request for the ticket. On success the token is handed to RPSDK on the main thread, and its
 * audit result is reported to the listener as a VerifyResultEnum. A token failure is reported
 * instead, so each started flow ends in one listener call. Context, listener, ticket id and token
 * are fields shared by the callbacks, so a second startVerify on the same instance replaces the
 * first's values.
 */
package com.milavan.endpoint.scf.rpsdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.milavan.endpoint.scf.rpsdk.link.LinkCallback;
import com.milavan.endpoint.scf.rpsdk.link.LinkClient;
import com.milavan.endpoint.scf.rpsdk.link.LinkRequest;
import com.milavan.endpoint.scf.rpsdk.link.LinkResponse;

import java.io.IOException;

public class RPSDKManager {
    private Context mVerifyContext;
    private IVerifyListener mVerifyListener;

    private String mTicketId;
    private String mVerifyToken;

    /**
     * Handles the token request: success stores token and ticket id and starts RPSDK; a failed or
     * null response reports VERITY_GET_TOKEN_FAILED.
     */
    private LinkCallback getVerifyTokenCallback = new LinkCallback() {

        @Override
        public void onResponse(LinkRequest request, LinkResponse response) {
            if (response != null) {
                // The cast holds because startVerify asks the client to build a
                // GetVerifyTokenResponse.
                GetVerifyTokenResponse tokenResponse = (GetVerifyTokenResponse) response;
                if (tokenResponse.isSuccess()) {
                    mVerifyToken = tokenResponse.getVerifyToken().getToken();
                    mTicketId = tokenResponse.getTicketId();
                    doVerify();
                } else {
                    Log.d("scf", "errorCode: " + response.getErrorCode());
                    Log.d("scf", "errorMsg: " + response.getErrorMsg());

                    // mTicketId is set only on a successful token response, so failure reports
                    // carry the value from an earlier run, or null.
                    notifyResult(VerifyResultEnum.VERITY_GET_TOKEN_FAILED, mTicketId, response.getErrorCode(), response.getErrorMsg());
                }
            } else {
                notifyResult(VerifyResultEnum.VERITY_GET_TOKEN_FAILED, mTicketId, "", "未知错误");
            }
        }

        @Override
        public void onFailure(LinkRequest request, IOException e) {
            // The fixed network-error text goes in the code slot and the exception text in the
            // message slot.
            notifyResult(VerifyResultEnum.VERITY_GET_TOKEN_FAILED, mTicketId, "网络错误", e.toString());
            Log.d("scf", "getTokenFailed: ", e);
        }
    };

    private void doVerify() {
        // Posting to the context's main looper makes RPSDK.start run on the main thread, whichever
        // thread delivered the token response.
        new Handler(mVerifyContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RPSDK.start(mVerifyToken, mVerifyContext, mRPListener);
            }
        });
    }

    private RPSDK.RPCompletedListener mRPListener = new RPSDK.RPCompletedListener() {
        @Override
        public void onAuditResult(RPSDK.AUDIT audit, String code, String message) {
            // Starts at VERITY_EXCEPTION, so any audit value not matched below is reported as an
            // exception; listener code and message are always empty here.
            VerifyResultEnum vre = VerifyResultEnum.VERITY_EXCEPTION;
            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                vre = VerifyResultEnum.VERITY_PASS;
            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                vre = VerifyResultEnum.VERITY_FAILED;
            } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                vre = VerifyResultEnum.VERITY_PROCESSING;
            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                vre = VerifyResultEnum.VERITY_CANCEL;
            } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                vre = VerifyResultEnum.VERITY_EXCEPTION;
            }
            Log.d("scf", "rp result: " + audit.toString());

            notifyResult(vre, mTicketId, "", "");
        }
    };

    /**
     * With no listener set, results are dropped.
     */
    private void notifyResult(VerifyResultEnum vre, String ticketId, String code, String message) {
        if (mVerifyListener != null) {
            mVerifyListener.onVerifyOver(vre, ticketId, code, message);
        }
    }

    public static void rpInit(Context context) {
        RPSDK.initialize(context);
    }

    public void startVerify(Context context, String ticketId, IVerifyListener listener) {
        Log.d("scf", "IS_ONLINE_ENV: " + true);
        mVerifyContext = context;
        mVerifyListener = listener;

        GetVerifyTokenRequest getVerifyTokenRequest = new GetVerifyTokenRequest();
        getVerifyTokenRequest.setTicketId(ticketId);

        LinkClient client = new LinkClient();
        client.send(getVerifyTokenRequest.toLinkRequest(), GetVerifyTokenResponse.class, getVerifyTokenCallback);
    }
}

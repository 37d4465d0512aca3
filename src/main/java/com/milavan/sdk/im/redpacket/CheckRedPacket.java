/*
 * Checks whether a red packet from a given sender in a cluster can still be opened and, if it was
 * already opened, also fetches its receive details. execute builds a chain in which
 * mapToCheckResult unwraps the validate response and switchFlow branches on its status. The chosen
 * branch yields a FlowRedPacketDetail for the success listener, and failures go to the error
 * listener. Both listeners are read when execute runs, so they must be set before it; cancel acts
 * on the flow saved by the most recent execute.
 */
package com.milavan.sdk.im.redpacket;

import com.milavan.sdk.im.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.im.redpacket.rpc.validate.CheckRedPacketRequest;
import com.milavan.sdk.im.redpacket.rpc.validate.CheckRedPacketResponse;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.UseCase;

import workflow.a.a;
import workflow.a.g;
import workflow.a.h;
import workflow.d;
import workflow.e;
import workflow.f;
import workflow.j;

public class CheckRedPacket implements UseCase {
    /**
     * Log tag used when the detail lookup fails.
     */
    private static final String TAG = "IM_MESSAGE_RED_PACKET_CHECK";

    /**
     * Status values returned by the validate call, also stored as the flow marker on
     * FlowRedPacketDetail; the click handler compares that marker against the literals 0 and 1.
     */
    private static final int HAD_PICK_UP = 0;
    private static final int CAN_PICK_UP = 1;
    private final long senderId;
    private final long clusterId;
    /**
     * Saved by execute so that cancel can reach it; null until execute has run, so cancel does
     * nothing before that.
     */
    private e flow;
    private g<FlowRedPacketDetail> onSuccessListener;
    private d onErrorListener;
    /**
     * Taken from IMServiceEngine at construction time.
     */
    private L log;

    public void setOnErrorListener(final d onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnSuccessListener(final g<FlowRedPacketDetail> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * The argument order is cluster id first, then sender id.
     */
    public CheckRedPacket(final long clusterId, final long senderId) {
        this.senderId = senderId;
        this.clusterId = clusterId;
        this.log = IMServiceEngine.getInstance().getLog();
    }

    @Override
    public void execute() {
        this.flow = j.a()
                .d(new CheckRedPacketRequest(clusterId, senderId).startAction())
                .g(mapToCheckResult())
                .a(switchFlow())
                .e(onSuccessListener)
                .a(onErrorListener)
                .h();
    }

    @Override
    public void cancel() {
        if (null != flow) {
            flow.f();
        }
    }

    private h<CheckRedPacketResponse, FlowRedPacketDetail> switchFlow() {
        return new h<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public j<?, FlowRedPacketDetail> onCase(final CheckRedPacketResponse data, final j<Void, CheckRedPacketResponse> upstream) {
                // Status 0 (already picked up) triggers a second request for details; status 1
                // (can pick up) is answered from this response alone; any other status maps to a
                // null detail.
                switch (data.getStatus()) {
                    case HAD_PICK_UP:
                        return hadPickUp(upstream);
                    case CAN_PICK_UP:
                        return canPickUp(upstream);
                    default:
                        return defaultEmpty(upstream);
                }
            }
        };
    }

    private a<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse> mapToCheckResult() {
        return new a<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse>() {
            @Override
            public CheckRedPacketResponse call(final TopDataWrap<CheckRedPacketResponse> topDataWrap) {
                // Success needs both a non-null payload and is_success. Otherwise the status code,
                // message and request id are copied into a TopError, wrapped in a TopException
                // tagged with the validate API name and passed to j.a, and null is returned.
                boolean success = topDataWrap.data != null && topDataWrap.is_success;
                if (success) {
                    return topDataWrap.data;
                } else {
                    TopError topError = new TopError();
                    topError.sub_code = topDataWrap.status_code;
                    topError.sub_msg = topDataWrap.status_message;
                    topError.request_id = topDataWrap.request_id;
                    j.a(new TopException("milavan.nbmarketcenter.redpacket.receivable.validate", topError));
                    return null;
                }
            }
        };
    }

    private j<?, FlowRedPacketDetail> defaultEmpty(final j<Void, CheckRedPacketResponse> upstream) {
        return upstream.g(new a<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(final CheckRedPacketResponse checkRedPacketResponse) {
                return null;
            }
        });
    }

    private j<?, FlowRedPacketDetail> canPickUp(final j<Void, CheckRedPacketResponse> upstream) {
        return upstream.g(new a<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(final CheckRedPacketResponse checkRedPacketResponse) {
                // Only memo, sender nick and photo are copied; amount and status stay unset, and
                // the flow marker 1 tells the caller to show the unopened page.
                final FlowRedPacketDetail model = new FlowRedPacketDetail();
                RedPacketReceiveDetailVo detail = new RedPacketReceiveDetailVo();
                detail.setMemo(checkRedPacketResponse.getMemo());
                detail.setSender_name(checkRedPacketResponse.getNick());
                detail.setSender_photo(checkRedPacketResponse.getSender_photo());
                model.setModel(detail);
                model.setFlow(CAN_PICK_UP);
                return model;
            }
        });
    }

    private j<?, FlowRedPacketDetail> hadPickUp(final j<Void, CheckRedPacketResponse> upstream) {
        return upstream
                .a(new RedPacketDetailRequest(clusterId, senderId).startAction())
                .g(new a<TopDataWrap<RedPacketReceiveDetailVo>, FlowRedPacketDetail>() {
                    @Override
                    public FlowRedPacketDetail call(final TopDataWrap<RedPacketReceiveDetailVo> redPacketReceiveDetailTopDataWrap) {
                        // A failed detail response is turned into a TopException tagged with the
                        // detail API name, in the same way as the validate step.
                        if (redPacketReceiveDetailTopDataWrap.isDataOk()) {
                            FlowRedPacketDetail model = new FlowRedPacketDetail();
                            model.setFlow(HAD_PICK_UP);
                            model.setModel(redPacketReceiveDetailTopDataWrap.data);
                            return model;
                        } else {
                            TopError topError = new TopError();
                            topError.sub_code = redPacketReceiveDetailTopDataWrap.status_code;
                            topError.sub_msg = redPacketReceiveDetailTopDataWrap.status_message;
                            topError.request_id = redPacketReceiveDetailTopDataWrap.request_id;
                            j.a(new TopException("milavan.nbmarketcenter.redpacket.receive.detail", topError));
                            return null;
                        }
                    }
                })
                .a(new f() {
                    @Override
                    public void onException(final Throwable t) {
                        // Detail lookup failures are logged under TAG with the throwable, which is
                        // then passed to j.a.
                        log.e(TAG, "Query red packet detail error", t);
                        j.a(t);
                    }
                });
    }
}

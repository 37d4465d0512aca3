/*
 * Picks up a red packet and returns its receive details. execute chains four steps. The pickup
 * request returns a flow id, and loopQueryResult polls the pick result for that id until it
 * succeeds or the attempts run out. The detail request is then issued, and its payload is
 * unwrapped into a RedPacketReceiveDetailVo for the success listener. Each step turns a failed
 * response into a TopException passed to j.a; listeners must be set before execute, and cancel
 * uses the flow saved by the last execute.
 */
package com.milavan.sdk.im.redpacket;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.im.redpacket.rpc.receive.PickResultRequest;
import com.milavan.sdk.im.redpacket.rpc.receive.PickResultResponse;
import com.milavan.sdk.im.redpacket.rpc.receive.PickupRequest;
import com.milavan.sdk.im.redpacket.rpc.receive.RedPacketFlowDto;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.support.UseCase;

import java.util.ArrayList;
import java.util.List;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.e;
import workflow.f;
import workflow.j;

public class PickupRedPacket implements UseCase {
    /**
     * Pause between polls in milliseconds, as passed to Thread.sleep.
     */
    private static final long DELAY_TIME = 500;
    /**
     * Polling cap: with no success there are ten attempts, each followed by a 500 ms sleep, so
     * about 5 seconds plus request time.
     */
    private static final int MAX_LOOP = 10;
    /**
     * Pick result status that ends polling.
     */
    private static final int PICK_UP_SUCCESS = 1;
    private final long senderId;
    private final long clusterId;
    private e flow;
    private g<RedPacketReceiveDetailVo> onSuccessListener;
    private d onErrorListener;

    public void setOnErrorListener(final d onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnSuccessListener(final g<RedPacketReceiveDetailVo> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public PickupRedPacket(final long clusterId, final long senderId) {
        this.senderId = senderId;
        this.clusterId = clusterId;
    }

    @Override
    public void execute() {
        this.flow = j
                .a()
                .d(new PickupRequest(clusterId, senderId).startAction())
                .g(handleTakeResponse())
                .g(loopQueryResult())
                .g(new RedPacketDetailRequest(clusterId, senderId).action())
                .g(new a<TopDataWrap<RedPacketReceiveDetailVo>, RedPacketReceiveDetailVo>() {
                    @Override
                    public RedPacketReceiveDetailVo call(final TopDataWrap<RedPacketReceiveDetailVo> topDataWrap) {
                        // A good detail response yields its payload; otherwise a TopException
                        // tagged with the detail API name is built from the status fields.
                        if (topDataWrap.isDataOk()) {
                            return topDataWrap.data;
                        } else {
                            TopError topError = new TopError();
                            topError.sub_code = topDataWrap.status_code;
                            topError.sub_msg = topDataWrap.status_message;
                            topError.request_id = topDataWrap.request_id;
                            j.a(new TopException("milavan.nbmarketcenter.redpacket.receive.detail", topError));
                            return null;
                        }
                    }
                })
                .e(onSuccessListener)
                .a(onErrorListener)
                .h();
    }

    private a<TopDataWrap<RedPacketFlowDto>, Long> handleTakeResponse() {
        return new a<TopDataWrap<RedPacketFlowDto>, Long>() {
            @Override
            public Long call(final TopDataWrap<RedPacketFlowDto> topDataWrap) {
                // A good pickup response yields the flow id that keys the result polling;
                // otherwise the error is tagged with the receive API name.
                if (topDataWrap.isDataOk()) {
                    return topDataWrap.data.getFlow_id();
                } else {
                    TopError topError = new TopError();
                    topError.sub_code = topDataWrap.status_code;
                    topError.sub_msg = topDataWrap.status_message;
                    topError.request_id = topDataWrap.request_id;
                    j.a(new TopException("milavan.nbmarketcenter.redpacket.cluster.receive", topError));
                    return null;
                }
            }
        };
    }

    private a<Long, Boolean> loopQueryResult() {
        return new a<Long, Boolean>() {
            @Override
            public Boolean call(final Long flowId) {
                // A one-element array and a list let the anonymous end callback write values the
                // loop can read, since captured locals must be final.
                final boolean result[] = new boolean[1];
                final List<TopDataWrap<PickResultResponse>> resultResponse = new ArrayList<TopDataWrap<PickResultResponse>>();
                int maxLoop = 0;
                // maxLoop is incremented in the test, so the body runs with values 1 through 10,
                // and the log line shows the attempt number.
                while (maxLoop++ < MAX_LOOP) {
                    j
                            .a(flowId)
                            .g(sendQueryResultRequest())
                            .g(new g<TopDataWrap<PickResultResponse>>() {
                                @Override
                                public void end(final TopDataWrap<PickResultResponse> data) {
                                    // Success needs an OK wrapper, a non-null payload and status
                                    // 1. Each attempt overwrites result[0] and replaces the single
                                    // stored reply, so after the loop the list holds the latest
                                    // reply.
                                    boolean pickUpSuccess = data.isDataOk() && data.data != null && data.data.getStatus() == PICK_UP_SUCCESS;
                                    result[0] = pickUpSuccess;
                                    resultResponse.clear();
                                    resultResponse.add(data);
                                }
                            })
                            .a(new f() {
                                @Override
                                public void onException(final Throwable t) {
                                    // A failed poll request passes its throwable to j.a.
                                    j.a(t);
                                }
                            })
                            .h();
                    Log.d("PICK_UP", "try to pick up red:" + maxLoop);
                    // The first success stops polling without sleeping.
                    if (result[0]) {
                        break;
                    }
                    try {
                        Thread.sleep(DELAY_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // On interrupt the flag is restored and polling stops with result[0] still
                        // false, so the failure path below runs.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                if (!result[0]) {
                    // After a failed poll, the latest reply's status code, message and request id
                    // become a TopException tagged with the receive-result API name.
                    TopDataWrap<PickResultResponse> wrap = resultResponse.get(0);
                    TopError topError = new TopError();
                    topError.sub_code = wrap.status_code;
                    topError.sub_msg = wrap.status_message;
                    topError.request_id = wrap.request_id;
                    j.a(new TopException("milavan.nbmarketcenter.redpacket.receive.result", topError));
                }
                return result[0];
            }
        };
    }

    private a<Long, TopDataWrap<PickResultResponse>> sendQueryResultRequest() {
        return new a<Long, TopDataWrap<PickResultResponse>>() {
            @Override
            public TopDataWrap<PickResultResponse> call(final Long flowId) {
                // Builds a PickResultRequest for the flow id and calls start on its action here,
                // so this step returns the reply itself.
                return new PickResultRequest(flowId).startAction().start();
            }
        };
    }

    @Override
    public void cancel() {
        if (null != flow) {
            flow.f();
        }
    }
}

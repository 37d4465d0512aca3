// Stand-in for the mtop gateway SDK (mtopsdk.mtop.common.MtopFinishEvent): carries the response to a finish listener.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    private final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse mtopResponse) { this.mtopResponse = mtopResponse; }

    public MtopResponse getMtopResponse() { return mtopResponse; }
}

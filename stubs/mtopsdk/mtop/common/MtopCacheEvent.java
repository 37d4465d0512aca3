// Stand-in for the mtop gateway SDK (mtopsdk.mtop.common.MtopCacheEvent): carries a cached response.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent extends MtopFinishEvent {
    public MtopResponse mtopResponse;

    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
        this.mtopResponse = mtopResponse;
    }
}

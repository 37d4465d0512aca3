// Stand-in for the mtop gateway SDK (mtopsdk.mtop.common.MtopCallback): listener types of a gateway call.
package mtopsdk.mtop.common;

public class MtopCallback {
    public interface MtopFinishListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}

// Stand-in for the mtop gateway SDK (mtopsdk.mtop.util.MtopStatistics): timing of one gateway call (c = the scrambled name of the total time).
package mtopsdk.mtop.util;

public class MtopStatistics {
    public long totalTime;
    public long c;
}

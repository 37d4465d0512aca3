// Stand-in for the network library's settings (anet.channel.AwcnConfig).
package anet.channel;

public class AwcnConfig {
    private static volatile boolean accsSessionCreateForbiddenInBg = true;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) { accsSessionCreateForbiddenInBg = forbidden; }

    public static boolean isAccsSessionCreateForbiddenInBg() { return accsSessionCreateForbiddenInBg; }
}

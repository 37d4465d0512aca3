// Stand-in for the biometrics SDK's Mine (com.alibaba.security.biometrics.face.auth.result): one failed attempt (type, time).
package com.alibaba.security.biometrics.face.auth.result;

public class Mine {
    private final int type;
    private final long time;

    public Mine(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public int getType() { return type; }
    public long getTime() { return time; }
}

/*
 * Estimates latency as the time to open a TCP connection to port 80 of the host. It returns
 * milliseconds, or -1 when the connect fails or exceeds the five-second timeout, and the socket is
 * closed either way. It reports weight 10 and TCP.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.dns.speedtest.impl;

import com.weldaro.phone.android.mobilesdk.common_rpc.dns.speedtest.BaseSpeedTest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Socket80Test extends BaseSpeedTest {

    static final int CONNECT_TIMEOUT = 5000;

    @Override
    public int testLatency(String host, String ip) {
        Socket socket = null;
        try {
            long start = System.currentTimeMillis();
            // Building the address resolves host by name, so any DNS lookup falls inside the timed
            // interval.
            SocketAddress remoteAddr = new InetSocketAddress(host, 80);
            socket = new Socket();
            socket.connect(remoteAddr, CONNECT_TIMEOUT);
            long end = System.currentTimeMillis();
            int latency = (int) (end - start);
            return latency;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    @Override
    public int getWeight() {
        return 10;
    }

    @Override
    public boolean isTcp() {
        return true;
    }

}

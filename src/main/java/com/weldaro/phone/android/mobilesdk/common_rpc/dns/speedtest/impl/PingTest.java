/*
 * Measures latency to a host by running the system ping command once and timing it. testLatency
 * builds the command and hands it to Ping.run. Ping.run launches the process, waits for it to exit
 * and reads its standard output. It returns the elapsed milliseconds only if a reply line appears,
 * so the caller otherwise sees -1. The class reports weight 0 and non-TCP through its
 * BaseSpeedTest overrides.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.dns.speedtest.impl;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_rpc.dns.speedtest.BaseSpeedTest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingTest extends BaseSpeedTest {

    @Override
    public int testLatency(String host, String ip) {
        try {
            // Sends one packet (-c1) of one data byte (-s1) with a one-second deadline (-w1), so a
            // run should end within about a second.
            int latency = Ping.run("ping -c1 -s1 -w1 " + host);
            return latency;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getWeight() {
        return 0;
    }

    @Override
    public boolean isTcp() {
        return false;
    }

    public static class Ping {
        private static final String replyMarker = "bytes from ";

        /*
         * ping test
         */
        public static int run(final String cmd) throws Exception {
            Runtime runtime = Runtime.getRuntime();
            String trimmedCmd = cmd.trim();
            // The timer starts before exec, so the result includes process startup and the whole
            // wait, not just the network round trip.
            long start = System.currentTimeMillis();
            Process proc = runtime.exec(trimmedCmd);
            try {
                proc.waitFor();
                long end = System.currentTimeMillis();

                InputStream inputStream = proc.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                if (containsReply(sb.toString().toLowerCase().trim())) {
                    return (int)(end - start);
                }
                return -1;
            } finally {
                try {
                    proc.getInputStream().close();
                    proc.getErrorStream().close();
                    proc.getOutputStream().close();
                } catch (Exception ignored) {
                }
                proc.destroy();
            }
        }

        private static boolean containsReply(final String commandOutput) {
            if (TextUtils.isEmpty(commandOutput)) {
                return false;
            }
            return commandOutput.indexOf(replyMarker) > 0;
        }
    }
}

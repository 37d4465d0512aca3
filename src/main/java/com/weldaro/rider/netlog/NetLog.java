/*
 * Static entry point that MtopPlugin hands each assembled NetLogBean to.
 */
package com.weldaro.rider.netlog;

public class NetLog {
    public static void netLogAgent(final NetLogBean bean) {
    }
}

// Stand-in for the xMedia vision engine's NV21Frame (com.ant.phone.xmedia.params): a camera frame in NV21 format.
package com.ant.phone.xmedia.params;

public class NV21Frame extends AFrame {
    public NV21Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}

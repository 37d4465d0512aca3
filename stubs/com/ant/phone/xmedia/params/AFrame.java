// Stand-in for the xMedia vision engine's AFrame (com.ant.phone.xmedia.params): an image frame handed to an engine.
package com.ant.phone.xmedia.params;

public class AFrame {
    public byte[] data;
    public int width;
    public int height;
}

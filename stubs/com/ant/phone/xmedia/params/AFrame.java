// Stand-in for the mini-app/H5 container framework's AFrame (com.ant.phone.xmedia.params): TODO
package com.ant.phone.xmedia.params;

public class AFrame {
}

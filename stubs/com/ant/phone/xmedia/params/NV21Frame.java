// Stand-in for the mini-app/H5 container framework's NV21Frame (com.ant.phone.xmedia.params): TODO
package com.ant.phone.xmedia.params;

public class NV21Frame {
}

// Stand-in for com.avos.avoscloud.AVFile (outside SDK, not served): skeleton, members added as the code calls them.
package com.avos.avoscloud;

public class AVFile {
}

// Stand-in for com.tencent.tauth.Tencent (outside SDK, not served): skeleton, members added as the code calls them.
package com.tencent.tauth;

public class Tencent {
}

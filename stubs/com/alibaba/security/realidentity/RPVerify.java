// Stand-in for com.alibaba.security.realidentity.RPVerify (outside SDK, not served): skeleton, members added as the code calls them.
package com.alibaba.security.realidentity;

public class RPVerify {
}

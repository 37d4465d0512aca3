// Stand-in for com.alibaba.security.rp.RPSDK (outside SDK, not served): skeleton, members added as the code calls them.
package com.alibaba.security.rp;

public interface RPSDK {
}

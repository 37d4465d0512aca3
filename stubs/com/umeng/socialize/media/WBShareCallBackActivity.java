// Stand-in for com.umeng.socialize.media.WBShareCallBackActivity (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.socialize.media;

public class WBShareCallBackActivity {
}

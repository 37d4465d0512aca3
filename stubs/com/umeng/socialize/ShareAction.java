// Stand-in for com.umeng.socialize.ShareAction (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.socialize;

public class ShareAction {
}

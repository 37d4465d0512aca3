// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}

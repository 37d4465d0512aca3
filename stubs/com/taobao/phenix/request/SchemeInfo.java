// Stand-in for com.taobao.phenix.request.SchemeInfo (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.phenix.request;

public class SchemeInfo {
}

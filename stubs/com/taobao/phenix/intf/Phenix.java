// Stand-in for com.taobao.phenix.intf.Phenix (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.phenix.intf;

public class Phenix {
}

// Stand-in for com.taobao.phenix.intf.event.ProgressPhenixEvent (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.phenix.intf.event;

public class ProgressPhenixEvent {
}

// Stand-in for the ARTVC real-time video SDK's InviteInfo (com.alipay.mobile.artvc.params): an invitation into a room.
package com.alipay.mobile.artvc.params;

public class InviteInfo {
}

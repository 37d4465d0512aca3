// Stand-in for com.heytap.msp.push.callback.ICallBackResultService (outside SDK, not served): skeleton, members added as the code calls them.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
}

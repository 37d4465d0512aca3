// Stand-in for io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation (outside SDK, not served): skeleton, members added as the code calls them.
package io.bugtags.agent.instrumentation.okhttp2;

public class OkHttp2Instrumentation {
}

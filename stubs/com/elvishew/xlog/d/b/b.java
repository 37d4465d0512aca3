// Stand-in for XLog's Flattener (com.elvishew.xlog.printer.flattener), under the scrambled name the code uses; a stand-in.
package com.elvishew.xlog.d.b;

public interface b {
    CharSequence flatten(int logLevel, String tag, String message);
}

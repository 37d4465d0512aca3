// Stand-in for XLog's LogConfiguration (com.elvishew.xlog), under the scrambled names the code calls: builder a with
// a(level), a(tag), a() thread info on, d() border on, f() build.
package com.elvishew.xlog;

public class a_2 {
    public final int logLevel;
    public final String tag;
    public final boolean withThread;
    public final boolean withBorder;

    a_2(a builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
        withThread = builder.withThread;
        withBorder = builder.withBorder;
    }

    public static class a {
        private int logLevel = c_2.ALL;
        private String tag = "X-LOG";
        private boolean withThread;
        private boolean withBorder;

        public a a(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public a a(String tag) {
            this.tag = tag;
            return this;
        }

        public a a() {
            withThread = true;
            return this;
        }

        public a d() {
            withBorder = true;
            return this;
        }

        public a_2 f() {
            return new a_2(this);
        }
    }
}

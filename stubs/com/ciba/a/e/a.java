// Stand-in for the data-collection SDK's uploader, under the scrambled name the code calls (com.ciba.a.e.a):
// no collection server here, so its start e() does nothing.
package com.ciba.a.e;

public class a {
    private static final a INSTANCE = new a();

    public static a a() { return INSTANCE; }

    public void e() { }
}

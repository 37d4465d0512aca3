// Stand-in for litesuits-common's Check (com.litesuits.common.assist), under the scrambled name the code calls: a(s) is isEmpty.
package com.litesuits.common.assist;

public class c {
    public static boolean a(CharSequence str) {
        return str == null || str.length() == 0;
    }
}

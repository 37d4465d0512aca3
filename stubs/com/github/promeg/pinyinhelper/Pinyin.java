// Stand-in for TinyPinyin's Pinyin (com.github.promeg.pinyinhelper): upper-case pinyin of each Chinese character
// through the platform's ICU Han-Latin transliterator; other characters stay as they are.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

public class Pinyin {
    private static Transliterator sHanLatin;

    private static synchronized Transliterator hanLatin() {
        if (sHanLatin == null) {
            sHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sHanLatin;
    }

    public static boolean isChinese(char c) {
        // Any Han-script character counts, including the extension blocks. TinyPinyin accepts only
        // characters in its own table (U+4E00 to U+9FA5) plus U+3007.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        return hanLatin().transliterate(String.valueOf(c)).trim().toUpperCase(Locale.ROOT);
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(toPinyin(str.charAt(i)));
            if (i != str.length() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}

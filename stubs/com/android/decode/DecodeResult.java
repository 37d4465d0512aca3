// Stand-in for the decode service's DecodeResult (com.android.decode): the text of one read.
package com.android.decode;

public class DecodeResult {
    private final String text;

    DecodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

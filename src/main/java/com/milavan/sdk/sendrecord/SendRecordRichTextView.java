/*
 * A TextView that highlights the parts of its text wrapped in '$' pairs. setRichText stores the
 * raw text. getSpanInfos removes the markers and records one SpanInfo per pair, and
 * stringToRichString turns those ranges into foreground colour spans. The span indices refer to
 * the text with the markers removed, so the two steps must run in that order on the same
 * mSpanInfos.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavan.sdk.common.module.SpanInfo;

import java.util.ArrayList;

public class SendRecordRichTextView extends TextView {
    private ArrayList<SpanInfo> mSpanInfos = new ArrayList<SpanInfo>();
    private String mContent;

    public SendRecordRichTextView(Context context) {
        super(context);
    }

    public SendRecordRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SendRecordRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int index = 0;

    // strips each pair of '$' markers and records the enclosed range as a highlighted span
    public String getSpanInfos() {
        // Example: "ab$cd$ef" gives start 2 and end 5, so the span is (2, 4). Once both markers
        // are removed the text is "abcdef", and [2, 4) covers "cd". The search restarts from index
        // 0 on the shortened text, which then finds the next pair.
        String completeText = mContent;
        mSpanInfos.clear();
        int orderIndexOf = 0;
        try {
            while (true) {
                int start = completeText.indexOf("$", orderIndexOf);
                int end = completeText.indexOf("$", start+1);
                // Stops when fewer than two markers remain, so a lone '$' is left in the text.
                if(end < 0 || start < 0 || end < start) break;
                SpanInfo spanInfo = new SpanInfo(start, --end,
                        -15038474);
                completeText = completeText.replaceFirst("\\"+"$", "");
                completeText = completeText.replaceFirst("\\"+"$", "");
                mSpanInfos.add(spanInfo);
            }
        }catch(Exception e){
        }
        return completeText;
    }

    public void setRichText(String richText){
        mContent = richText;
        mSpanInfos.clear();
        // mContent must be set before getSpanInfos, because getSpanInfos reads it.
        setText(stringToRichString(getSpanInfos()));
    }


    public SpannableString stringToRichString(String completeText){
        SpannableString result = null;
        if(TextUtils.isEmpty(completeText)){
            result = new SpannableString("");
        }else{
            result = new SpannableString(completeText);
            for(int i =0;i < mSpanInfos.size(); i++){
                // The end index is exclusive, which matches the end minus one computed in
                // getSpanInfos.
                result.setSpan(new ForegroundColorSpan(mSpanInfos.get(i).getColor()), mSpanInfos.get(i).getStartIndex(), mSpanInfos.get(i).getEndIndex(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

}

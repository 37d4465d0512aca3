/*
 * Builds a feedback form: a wrapping row of tappable tag chips above a text box that stays hidden
 * until the first chip tap. setSelections makes one TextView per CNTag and stores the tag object
 * on the view. onClick and getResult then read and flip the selected flag on those same CNTag
 * objects, and resetView restyles a chip from that flag.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//反馈：可多选的标签加意见输入框
public class FeedbackView extends LinearLayout implements View.OnClickListener {
    /**
     * Chips flow left to right here and wrap onto new rows.
     */
    FlexboxLayout layout = null;
    EditText editText = null;

    public FeedbackView(Context context) {
        super(context);
        init(context);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    private void init(Context context) {
        setOrientation(VERTICAL);

        layout = new FlexboxLayout(context);
        layout.setFlexWrap(FlexWrap.WRAP);
        layout.setJustifyContent(JustifyContent.FLEX_START);
        layout.setFlexDirection(FlexDirection.ROW);
        // Field initializers run before the constructor body, so the list already exists when init
        // empties it.
        selectionViews.clear();
        addView(layout);

        editText = new EditText(context);
        editText.setHint("请描述下您的意见");
        // Hidden at start. onClick shows it on any chip tap, deselecting included, and nothing
        // hides it again.
        editText.setVisibility(View.GONE);
        addView(editText);
    }

    private List<View> selectionViews = new ArrayList<>();

    /**
     * Appends chips without removing earlier ones, so a second call adds to the existing set. Each
     * chip gets 5dp margins left, top and right and 10dp below.
     */
    public void setSelections(List<CNTag> selections){
        int offset = DisplayUtil.dip2px(5);
        for(CNTag selection : selections){
            TextView view = new TextView(getContext());
            view.setText(selection.getTag());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // onClick and getResult cast this tag back to CNTag, so every chip must carry one.
            view.setTag(selection);
            view.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
            if (Build.VERSION.SDK_INT >= 23) {
                view.setCompoundDrawableTintMode(PorterDuff.Mode.SRC);
            }
            view.setOnClickListener(this);
            resetView(view, selection);

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(offset,offset,offset, 2 * offset);
            layout.addView(view, layoutParams);
            selectionViews.add(view);
        }
    }

    @Override
    public void onClick(View view) {
        CNTag selection = (CNTag) view.getTag();
        // Toggles the caller's CNTag in place, so whoever passed the list in sees the same
        // selection.
        selection.setSelected(!selection.isSelected());
        resetView((TextView) view, selection);
        editText.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses colour and left icon from the selected flag. If the drawable lookup returns null,
     * the chip keeps its previous icon.
     */
    private void resetView(TextView view, CNTag selection){
        view.setTextColor(DisplayUtil.getColor(selection.isSelected() ? R.color.dwd_main_color : R.color.dwd_disable));
        Drawable icon = DisplayUtil.getDrawable(selection.isSelected() ?R.drawable.icon_selected : R.drawable.icon_un_selected);
        if(icon != null){
            icon.setBounds(0,0, DisplayUtil.sp2px(15), DisplayUtil.sp2px(15));
            view.setCompoundDrawables(icon, null, null, null);
        }
    }

    /**
     * Each chip adds "type"+id mapped to 1 or 0, and chips that share an id overwrite each other.
     * With chip 3 selected, chip 7 not and no text, the result is {type3=1, type7=0}. Non-empty
     * text adds "msg" even with no selection. No text and no selection returns null.
     */
    public Map<String, Object> getResult(){
        Map<String, Object> result = new HashMap<>();
        boolean hasSelection = false;
        for(View view : selectionViews){
            CNTag selection = (CNTag) view.getTag();
            result.put("type"+selection.getId(), selection.isSelected() ? 1 : 0);
            if(selection.isSelected()) hasSelection = true;
        }
        String text = "" + editText.getText();
        if(!TextUtils.isEmpty(text)){
            result.put("msg", text);
        } else if(!hasSelection){
            result = null;
        }
        return result;
    }
}

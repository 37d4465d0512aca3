/*
 * Shows a bottom-anchored, dimmed action sheet: a list of titled buttons plus a cancel button,
 * built from plain strings or from CNWXButtonConfig items. Both constructors route through
 * initActionSheet, which inflates the layout, attaches the list adapter and click listener, and
 * configures the dialog window. In the callback form, tapping an item dismisses the sheet and
 * reports that item's id in a successful CNWXResponse. setCancelButton can likewise make the
 * cancel button report its own id. show() displays the dialog only when there is at least one
 * item.
 */
package com.milavan.sdk.cnhybrid.weex.module.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnhybrid.R;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.base.ICNWXResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class CNActionSheetDialog {

    public static final String CANCEL = "cancel";
    private Dialog mActionSheet;
    private Context mContext;
    private List<CNWXButtonConfig> mItems;
    private Button mCancelButton;

    /**
     * Describes a requested sheet: the list buttons and an optional cancel button.
     */
    public static class CNWXActionConfig {
        public List<CNWXButtonConfig> buttons = new ArrayList<>();
        public CNWXButtonConfig cancelButton;
    }

    /**
     * One button: the id reported back on click and the title shown.
     */
    public static class CNWXButtonConfig {
        public CNWXButtonConfig() {
        }

        public CNWXButtonConfig(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String id;
        public String title;
    }


    /**
     * Each string becomes a config whose id is its array index, so {"Copy","Share"} yields ids "0"
     * and "1". Clicks go to the given listener unchanged.
     */
    public CNActionSheetDialog(Context context, String[] items,
                               AdapterView.OnItemClickListener onItemClickListener) {
        mItems = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            mItems.add(new CNWXButtonConfig(String.valueOf(i), items[i]));
        }
        initActionSheet(context, mItems, onItemClickListener);
    }

    /**
     * On item click, dismisses the sheet first, then returns {"id": tapped item's id}. The lookup
     * uses mItems, which initActionSheet assigns.
     */
    public CNActionSheetDialog(Context context, List<CNWXButtonConfig> items, final ICNWXResponseCallback callback){
        initActionSheet(context, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                JSONObject returnData = new JSONObject();
                returnData.put("id",mItems.get(position).id);
                CNWXResponse cnWXResponse = new CNWXResponse(true);
                cnWXResponse.data = returnData;
                callback.onResult(cnWXResponse);
            }
        });
    }


    /**
     * mItems is assigned before the adapter is attached because the adapter reads it for both row
     * count and row content. The default cancel button only dismisses and reports nothing.
     */
    public void initActionSheet(Context context, List<CNWXButtonConfig> items,
                                AdapterView.OnItemClickListener onItemClickListener) {
        mContext = context;
        mItems = items;

        mActionSheet =
            new Dialog(mContext,
                android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(mContext).inflate(R.layout.cnwx_action_sheet, null);
        mCancelButton = (Button) view.findViewById(R.id.cn_wx_btn_cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.cn_wx_list);
        listView.setAdapter(new ActionSheetItemAdapter());
        listView.setOnItemClickListener(onItemClickListener);

        // The window is full width and wraps its height, sits at the bottom with a translate
        // animation, and dims the content behind it to half.
        android.view.WindowManager.LayoutParams lp = mActionSheet.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mActionSheet.getWindow().setWindowAnimations(R.style.cn_wx_anim_translate_bottom);
        mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
        mActionSheet.getWindow().setAttributes(lp);
        mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActionSheet.setContentView(view);
        // Back presses and outside taps also dismiss; only a listener set through
        // setDissmissListener observes these.
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
    }

    public void setDissmissListener(DialogInterface.OnDismissListener listener) {
        if (mActionSheet == null) {
            return;
        }
        mActionSheet.setOnDismissListener(listener);
    }

    /**
     * With a null or empty item list, nothing is shown.
     */
    public void show() {
        if (mItems != null && mItems.size() > 0) {
            mActionSheet.show();
        }
    }

    public void dismiss() {
        if (mActionSheet != null && mActionSheet.isShowing()) {
            mActionSheet.dismiss();
        }
    }

    /**
     * Replaces the default cancel behavior with a dismiss followed by a response carrying {"id":
     * config.id}. It does nothing when config is null.
     */
    public void setCancelButton(final CNWXButtonConfig config, final ICNWXResponseCallback callback){
        if(config != null && mCancelButton != null){
            mCancelButton.setText(config.title);
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionSheet.dismiss();
                    JSONObject returnData = new JSONObject();
                    returnData.put("id",config.id);
                    CNWXResponse cnWXResponse = new CNWXResponse(true);
                    cnWXResponse.data = returnData;
                    callback.onResult(cnWXResponse);
                }
            });
        }
    }


    /**
     * Reads mItems from the enclosing dialog on every call, so the list reflects whatever
     * initActionSheet last assigned.
     */
    class ActionSheetItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (mItems != null ? mItems.size() : 0);
        }

        @Override
        public CNWXButtonConfig getItem(int position) {
            return (mItems != null ? mItems.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new fixed-height, centered TextView for every row without reusing convertView.
         * A null item yields a blank row with the default text color.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int itemHeight = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.cn_wx_actionsheet_item_height);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                    R.dimen.cn_wx_actionsheet_textsize));
            if (mItems != null && mItems.get(position) != null) {
                textView.setTextColor(mContext.getResources()
                        .getColor(R.color.cn_wx_actionsheet_text_normal));
                textView.setText(mItems.get(position).title);
            }

            return textView;
        }
    }
}

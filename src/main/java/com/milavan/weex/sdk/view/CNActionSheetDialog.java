/*
 * Builds a bottom-anchored action sheet that lists CNWXButtonConfig items above a cancel button
 * and reports the chosen item to a caller. Both constructors lead into initActionSheet, which
 * stores the context and item list. The inner adapter reads that list when drawing rows, and the
 * click listener reads it when resolving a tapped index. With the JSCallback constructor, a tap
 * dismisses the sheet and sends a successful CNWXResponse whose data is {"id": item id}.
 * setCancelButton makes the cancel button report its own id in the same way.
 */
package com.milavan.weex.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.R;
import com.milavan.weex.sdk.model.CNWXButtonConfig;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class CNActionSheetDialog
{
    public static final String CANCEL = "cancel";
    private Dialog mActionSheet;
    private Context mContext;
    private Button mCancelButton;
    /**
     * Shared by the adapter and the JSCallback click listener, and replaced by whatever list
     * initActionSheet receives.
     */
    private List<CNWXButtonConfig> mItems;

    public CNActionSheetDialog(Context context, String[] itemStr,
                               OnItemClickListener listener)
    {
        // Each string becomes a config whose id is its array index, so {"Copy", "Share"} yields
        // ids 0 and 1. The caller's listener receives the list position directly.
        mItems = new ArrayList<CNWXButtonConfig>();
        for (int i = 0; i < itemStr.length; i++)
        {
            mItems.add(new CNWXButtonConfig(i, itemStr[i]));
        }
        initActionSheet(context, mItems, listener);
    }

    public CNActionSheetDialog(Context context, List<CNWXButtonConfig> items,
                               final JSCallback callback)
    {
        // mItems is read at click time, after initActionSheet has assigned items. The adapter's
        // rows follow the same list order, so index maps straight to the tapped config.
        OnItemClickListener listener = new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id)
            {
                dismiss();
                JSONObject json = new JSONObject();
                json.put("id", mItems.get(index).getId());
                CNWXResponse response = new CNWXResponse(true);
                response.data = json;
                callback.invoke(response);
            }
        };
        initActionSheet(context, items, listener);
    }

    public void initActionSheet(Context context,
                                List<CNWXButtonConfig> items, OnItemClickListener listener)
    {
        mContext = context;
        mItems = items;
        mActionSheet = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar);
        View content = LayoutInflater.from(context).inflate(
                R.layout.cnwx_action_sheet, null);
        mCancelButton = (Button) content.findViewById(R.id.cn_wx_btn_cancel);
        // By default the cancel button only closes the sheet and sends no callback;
        // setCancelButton can replace this listener later.
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mActionSheet.dismiss();
            }
        });
        ListView listView = (ListView) content.findViewById(R.id.cn_wx_list);
        listView.setAdapter(new ActionSheetItemAdapter());
        listView.setOnItemClickListener(listener);

        // The window is full width, as tall as its content and dimmed to half opacity behind. With
        // bottom gravity and the translate animation style, it slides in as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams lp = mActionSheet.getWindow()
                .getAttributes();
        lp.dimAmount = 0.5f;
        lp.x = 0;
        lp.y = 0;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

        mActionSheet.getWindow().setWindowAnimations(
                R.style.cn_wx_anim_translate_bottom);
        mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
        mActionSheet.getWindow().setAttributes(lp);
        mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActionSheet.setContentView(content);
        // A back press or a tap outside the sheet closes it without invoking any item or cancel
        // callback.
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
    }

    public void show()
    {
        if (mItems != null && mItems.size() > 0)// 有操作项才展示
        {
            mActionSheet.show();
        }
    }

    public void dismiss()
    {
        // Does nothing when the sheet is not showing.
        if (mActionSheet != null && mActionSheet.isShowing())
        {
            mActionSheet.dismiss();
        }
    }

    public void setCancelButton(final CNWXButtonConfig config,
                                final JSCallback callback)
    {
        // A null config keeps the default dismiss-only cancel action.
        if (config == null || mCancelButton == null)
            return;
        mCancelButton.setText(config.getTitle());
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The response has the same shape as an item click, so the caller can tell cancel
                // from an item only by the id in config.
                mActionSheet.dismiss();
                JSONObject json = new JSONObject();
                json.put("id", config.getId());
                CNWXResponse response = new CNWXResponse(true);
                response.data = json;
                callback.invoke(response);
            }
        });
    }

    /**
     * Row ids are list positions, and each row is a centred single TextView.
     */
    class ActionSheetItemAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public CNWXButtonConfig getItem(int position)
        {
            return mItems != null ? mItems.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new TextView is built on every call and convertView is ignored. Row height and
            // text size come from dimension resources, and the size is applied in pixels because
            // getDimension already returns pixels.
            int height = mContext.getResources().getDimensionPixelSize(
                    R.dimen.cn_wx_actionsheet_item_height);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                    .getResources()
                    .getDimension(R.dimen.cn_wx_actionsheet_textsize));

            // A null entry gives a blank row in the default text colour.
            if (mItems != null && mItems.get(position) != null)
            {
                textView.setTextColor(mContext.getResources().getColor(
                        R.color.cn_wx_actionsheet_text_normal));
                textView.setText(mItems.get(position).getTitle());
            }
            return textView;
        }
    }
}

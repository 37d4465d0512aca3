/*
 * Inflates a toolbar layout, keeps its back, close, menu, reload icon and reload progress views,
 * and forwards taps on back, close and reload as named events to the attached H5Page. The show
 * methods switch single views between visible and hidden. setH5Page must run before the first tap,
 * because onClick calls h5Page without a null check.
 */
package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.view.H5ToolBarView;

public class H5ToolBar implements View.OnClickListener, H5ToolBarView {
    public View llBack;
    public View tvClose;
    public View ivReload;
    public View pbReload;
    public View content;
    public ImageView ivMenu;
    public H5Page h5Page;
    
    public H5ToolBar(Context context) {
        content = LayoutInflater.from(context).inflate(R.layout.h5_tool_bar, null);
        llBack = content.findViewById(R.id.h5_toolbar_back);
        tvClose = content.findViewById(R.id.h5_toolbar_close);
        ivMenu = (ImageView) content.findViewById(R.id.h5_toolbar_menu_setting);
        ivReload = content.findViewById(R.id.h5_toolbar_iv_refresh);
        pbReload = content.findViewById(R.id.h5_toolbar_pb_refresh);
        llBack.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        ivReload.setOnClickListener(this);
        // Close starts INVISIBLE rather than GONE, so it keeps its space in the layout;
        // showClose(false) returns it to the same state.
        tvClose.setVisibility(View.INVISIBLE);
    }

    public void showToolBar(boolean show) {
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public View getContentView() {
        return content;
    }

    public void setH5Page(H5Page page) {
        h5Page = page;
    }

    /**
     * Taps are matched against the three views given this listener; the menu view gets no listener
     * here, so its taps never arrive.
     */
    public void onClick(View v) {
        if (v.equals(llBack)) {
            h5Page.sendEvent("h5ToolbarBack", null);
        } else if (v.equals(tvClose)) {
            h5Page.sendEvent("h5ToolbarClose", null);
        } else if (v.equals(ivReload)) {
            h5Page.sendEvent("h5ToolbarReload", null);
        }
    }

    public ImageView getMenuView() {
        return ivMenu;
    }

    public void setMenuImageResource(int imgResId) {
        ivMenu.setImageResource(imgResId);
    }

    public void showProgressBarReload(boolean show) {
        pbReload.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    public void showImageViewReload(boolean show) {
        ivReload.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showClose(boolean show) {
        tvClose.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}

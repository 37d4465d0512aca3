package com.alipay.mobile.nebulacore.view;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5NavMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's pop-up menu. initMenu builds its built-in items; a page adds its own with setToolbarMenu ("menus": items with
 * a "name"; they replace the page's earlier ones). A click on the font item opens the font bar, a click on a
 * page's item tells the page which one ("toolbarMenuClick" with its index and name).
 */
public abstract class H5PopMenu {
    protected List<H5NavMenuItem> menuList;
    protected PopupWindow popupWindow;
    protected H5Page h5Page;
    private int builtInCount;
    private boolean isShowPopMenu;

    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            int index = (Integer) v.getTag();
            H5NavMenuItem item = menuList.get(index);
            if (h5Page == null) {
                return;
            }
            if ("h5MenuActionOfFont".equals(item.tag)) {
                h5Page.sendEvent("showFontBar", null);
            } else {
                JSONObject data = new JSONObject();
                data.put("index", index - builtInCount);
                data.put("name", item.name);
                h5Page.sendEvent("toolbarMenuClick", data);
            }
        }
    };

    public H5PopMenu() {
        initMenu();
        builtInCount = menuList.size();
    }

    public void setPage(H5Page h5Page) {
        this.h5Page = h5Page;
    }

    public void setIsShowPopMenu(boolean isShowPopMenu) {
        this.isShowPopMenu = isShowPopMenu;
    }

    /** The page's items from a setToolbarMenu event: they replace the page's earlier ones, after the built-in items. */
    public void setMenu(H5Event event, boolean pageStarted) {
        JSONObject param = event.getParam();
        menuList = new ArrayList<>(menuList.subList(0, builtInCount));
        JSONArray menus = param == null ? null : param.getJSONArray("menus");
        for (int i = 0; menus != null && i < menus.size(); i++) {
            menuList.add(new H5NavMenuItem(menus.getJSONObject(i).getString("name"), "h5MenuActionOfPage", null, false));
        }
    }

    public abstract void showMenu(View menu);

    public abstract void refreshIcon(int alpha);

    public abstract void initMenu();
}

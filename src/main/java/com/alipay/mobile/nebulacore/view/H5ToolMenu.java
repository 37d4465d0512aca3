/*
 * Shows the toolbar's menu as a popup above its anchor button. initMenu fills the list with a
 * single font-size entry and picks the item view factory, taken from the view provider or the
 * container default. showMenu asks that factory for one view per entry, stacks the views
 * vertically and sizes the popup from the widest item plus the background padding. It then places
 * the popup centered above the anchor. initMenu must run before size or showMenu, since both read
 * menuList and showMenu also uses h5ToolMenuView.
 */
package com.alipay.mobile.nebulacore.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.ArrayList;

public class H5ToolMenu extends H5PopMenu {
	private H5ToolMenuView h5ToolMenuView;

    public void exit() {
        menuList = null;
        popupWindow = null;
    }
    
    public int size() {
    	// Reads menuList directly, so it requires initMenu (or setMenu) to have filled it first.
    	return menuList.size();
    }
    
    /**
     * 菜单显示
     */
    @Override
    public void showMenu(final View menu) {
    	Context context = menu.getContext();
    	LinearLayout panel = new LinearLayout(context);
    	panel.setOrientation(LinearLayout.VERTICAL);
    	panel.setVerticalScrollBarEnabled(true);
    	Drawable more_options_bg = H5Environment.getResources().getDrawable(R.drawable.h5_more_options_bg);
    	Rect bkR = new Rect();
    	// If the background drawable is missing, all padding stays 0 and the popup size is just
    	// the items' size.
    	if (more_options_bg != null) {
    		more_options_bg.getPadding(bkR);
    	}
    	int totalHeight = 0;
    	int totalWidth = 0;
        int popWidth = 0;
        int popHeight = 0;
        // UNSPECIFIED specs let each item measure at its natural size, with no limit from the
        // parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        
        for (int i = 0; i < menuList.size(); i++) {
        	View v = h5ToolMenuView.getItemView(i, panel);
			v.setOnClickListener(onClickListener);
			v.measure(widthMeasureSpec, heightMeasureSpec);
	    	// popWidth tracks the widest item and totalHeight sums the heights; for example, items
	    	// 200 and 240 wide give popWidth 240.
	    	totalWidth = v.getMeasuredWidth();
	        if (popWidth <= totalWidth) {
	            popWidth = totalWidth;
	        }
			panel.addView(v);
			totalHeight += v.getMeasuredHeight();
        }
        
        popHeight = bkR.top + totalHeight + bkR.bottom;
        // The background padding is added on each side; for example, width 240 with 10 left and 10
        // right padding gives a popWidth of 260.
        popWidth = bkR.left + popWidth + bkR.right;
        
        
        int[] location = new int[2];
        menu.getLocationOnScreen(location);
        // Centers the popup over the anchor and puts its bottom edge at the anchor's top; for
        // example, anchor x 500 and width 60 with popWidth 260 gives x = 500 - 200/2 = 400.
        int x = location[0] - (popWidth - menu.getWidth()) / 2;
        int y = location[1] - popHeight;
        // 创建popupWindow
        popupWindow = new PopupWindow(panel, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable and outside-touchable, together with the background drawable set below, let
        // PopupWindow dismiss on taps outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(more_options_bg);
        popupWindow.showAtLocation(menu, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void refreshIcon(int alpha) {
        // 暂时不支持
    }

    /**
     * 初始化menu
     */
    @Override
    public void initMenu() {
    	Resources res = H5Environment.getResources();
        H5NavMenuItem setFontSize = new H5NavMenuItem(res.getString(R.string.h5_menu_font),
            "h5MenuActionOfFont", res.getDrawable(R.drawable.h5_nav_font), false);
        // Each call makes a new list, dropping any items that were set before.
        menuList = new ArrayList<H5NavMenuItem>();
        menuList.add(setFontSize);
        
        H5ViewProvider provider = (H5ViewProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ViewProvider.class.getName());
		if (provider != null) {
			h5ToolMenuView = provider.createToolMenuView();
			if (h5ToolMenuView == null) {
				h5ToolMenuView = new com.alipay.mobile.h5container.api.H5ToolMenu();
			}
		} else {
			h5ToolMenuView = new com.alipay.mobile.h5container.api.H5ToolMenu();
		}
        h5ToolMenuView.setList(menuList);
        
    }

}

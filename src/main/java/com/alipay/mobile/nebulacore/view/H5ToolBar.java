/*
 * Builds and drives the bottom toolbar of an H5 page as a plugin that listens to page events.
 * onPrepare registers the actions, and interceptEvent then updates the reload progress and icon,
 * the close button and the menu, but only once showToolBar has lazily created the view. The
 * toolbar view comes from the view provider if one supplies it, else from the container's default
 * toolbar. A click on the menu image either requests the font bar or pops up H5ToolMenu, depending
 * on how many menu items exist. pageStarted is set by the started event and later passed into menu
 * updates.
 */
package com.alipay.mobile.nebulacore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.ui.H5ViewHolder;

public class H5ToolBar extends H5SimplePlugin implements View.OnClickListener {
    private static final String TAG = "H5ToolBar";
    private H5ToolMenu h5ToolMenu;
    private H5ViewHolder viewHolder;
    private H5ToolBarView h5ToolBarView;
    private ImageView ivMenu;
    /**
     * Becomes true on the first h5PageStarted event and is never reset in this class; it is
     * forwarded to H5ToolMenu.setMenu whenever a setToolbarMenu event arrives.
     */
    private boolean pageStarted=false;
    /**
     * H5页面引用
     */
    private H5Page h5Page;

    /**
     * H5 toolBar的构造函数
     * @param h5Page H5页面
     * @param viewHolder H5 view持有者
     */
    @SuppressLint("InflateParams")
    public H5ToolBar(H5Page h5Page, H5ViewHolder viewHolder) {
        this.h5Page = h5Page;
        this.viewHolder = viewHolder;
    }

    /**
     * 初始化内容视图对象
     */
    private void initContentView() {
        // The provider gets the first chance to build a custom toolbar; the default container
        // toolbar is used when there is no provider or it returns null.
        Context context = h5Page.getContext().getContext();
        H5ViewProvider provider = (H5ViewProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ViewProvider.class.getName());
        if (provider != null) {
            h5ToolBarView = provider.createToolView(context);
        }

        if (h5ToolBarView == null) {
            h5ToolBarView = new com.alipay.mobile.h5container.api.H5ToolBar(context);
        }
        h5ToolBarView.setH5Page(h5Page);
        ivMenu = h5ToolBarView.getMenuView();

        // Menu image clicks are routed to onClick below, which compares the clicked view against
        // ivMenu.
        ivMenu.setOnClickListener(this);

        // The menu is created together with the view, so interceptEvent's setToolbarMenu branch
        // finds h5ToolMenu set whenever h5ToolBarView is non-null, up to onRelease.
        h5ToolMenu = new H5ToolMenu();
        h5ToolMenu.setPage(h5Page);
        updateMenu();
    }

    @Override
    public void onRelease() {
        // After release, onClick sees the null page, logs an error and returns without sending
        // events.
        h5Page = null;
        h5ToolMenu = null;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext worker) {
    	// Until showToolBar has built the view, every event passes through untouched; every branch
    	// returns false.
    	if (h5ToolBarView == null) {
            return false;
        }
        String action = event.getAction();
        if ("h5PageFinished".equals(action)) {
            h5ToolBarView.showProgressBarReload(false);
            h5ToolBarView.showImageViewReload(true);
        } else if ("h5PageStarted".equals(action)) {
            h5ToolBarView.showProgressBarReload(true);
            h5ToolBarView.showImageViewReload(false);
            pageStarted = true;
        } else if ("setToolbarMenu".equals(action)) {
            // The popup flag is cleared before the items are replaced, and updateMenu then swaps
            // the icon to match the new item count.
            h5ToolMenu.setIsShowPopMenu(false);// 点击完之后 设置为不显示
            h5ToolMenu.setMenu(event, pageStarted);
            updateMenu();
        }else if ("h5PageShowClose".equals(action)) {
            // A missing or unreadable "show" parameter defaults to false, which hides the close
            // button.
            boolean show = H5Utils.getBoolean(event.getParam(), "show",false);
            h5ToolBarView.showClose(show);
        }
        return false;
    }

    /**
     * 暂不需要执行
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext worker) {
        String action = event.getAction();
        // Returns true for these two actions only; showToolBar and hideToolBar are not called from
        // here.
        if ("showToolbar".equals(action) || "hideToolbar".equals(action)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 对h5页面的一些事件进行关注处理
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        // 显示toolbar事件
        filter.addAction("showToolbar");
        // 隐藏toolbar事件
        filter.addAction("hideToolbar");
        // 设置toolbar上的menu按钮事件
        filter.addAction("setToolbarMenu");
        //H5PageStarted
        filter.addAction("h5PageStarted");
        //H5PageFinished
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageShowClose");
    }

    /**
     * 显示toolbar
     */
    protected void showToolBar() {
        H5Log.d(TAG, "showToolBar");
        // Only the first call creates the view and menu and calls refreshView; later calls just
        // make the existing view visible again.
        if (h5ToolBarView == null) {
            initContentView();
            viewHolder.refreshView();
        }
        h5ToolBarView.showToolBar(true);
    }

    /**
     * 隐藏toolbar
     */
    protected void hideToolBar() {
        H5Log.d(TAG, "hideToolBar");
        // Precondition: showToolBar must have run first, because h5ToolBarView is created only
        // there.
        h5ToolBarView.showToolBar(false);
    }

    private void updateMenu() {
    	// The icon depends on the item count: with 1 item the font-size icon shows, and with 2 or
    	// more the options icon shows.
    	if(h5ToolMenu.size() > 1) {
        	h5ToolBarView.setMenuImageResource(R.drawable.h5_options_selector);
        } else {
        	h5ToolBarView.setMenuImageResource(R.drawable.h5_font_size_selector);
        }
    }

    /**
     * 监听toolbar上各按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        if (h5Page == null || v == null) {
            H5Log.e(TAG, "FATAL ERROR, illegal parameter in onClick() h5page: "
                         + h5Page + " v: " + v);
            return;
        }

        // h5ToolbarMenu is sent on every menu click. Then a list of at most one item sends
        // showFontBar instead of opening a popup, and a list of 2 or more opens the popup anchored
        // on the menu image.
        if (v.equals(ivMenu)) {
            h5Page.sendEvent("h5ToolbarMenu",null);
            if (h5ToolMenu.size() <= 1) {
            	h5Page.sendEvent("showFontBar",null);
            } else {
                h5ToolMenu.showMenu(ivMenu);
            }
        }
    }

    /**
     * 获取h5 toolbar的视图
     */
    public View getContent() {
        // Returns null until showToolBar has created the toolbar view.
        return h5ToolBarView == null ? null : h5ToolBarView.getContentView();
    }


}

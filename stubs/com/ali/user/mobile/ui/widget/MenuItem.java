// Stand-in for the account SDK's MenuItem (com.ali.user.mobile.ui.widget): a bottom-menu entry.
package com.ali.user.mobile.ui.widget;

public class MenuItem {
    private String text;
    private MenuItemOnClickListener menuItemOnClickListener;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public MenuItemOnClickListener getMenuItemOnClickListener() { return menuItemOnClickListener; }
    public void setMenuItemOnClickListener(MenuItemOnClickListener l) { this.menuItemOnClickListener = l; }
}

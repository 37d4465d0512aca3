package com.milavan.component.base;

/**
 * Makes the view holder for one view type.
 */
public interface IVHFactory {
    IViewHolder onCreate();
}

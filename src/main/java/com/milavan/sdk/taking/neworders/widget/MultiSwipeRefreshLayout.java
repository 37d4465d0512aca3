/*
 * Swipe-to-refresh container whose "can the child scroll up" answer can come from a host callback
 * instead of the parent's built-in check.
 */
package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.milavan.sdk.common.widget.MySwipeRefreshLayout;

public class MultiSwipeRefreshLayout
extends MySwipeRefreshLayout {

	private CanChildScrollUpCallback canChildScrollUpCallback;
	private Drawable mForegroundDrawable;

	public MultiSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The host implements this, and its return value becomes the result of canChildScrollUp.
	 */
	public interface CanChildScrollUpCallback {
		boolean canSwipeRefreshChildScrollUp();
	}

	public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
		this.canChildScrollUpCallback = canChildScrollUpCallback;
	}

	@Override
	public boolean canChildScrollUp() {
		// With no callback set, the parent's own check decides.
		if (canChildScrollUpCallback != null) {
			return canChildScrollUpCallback.canSwipeRefreshChildScrollUp();
		}
		return super.canChildScrollUp();
	}

}

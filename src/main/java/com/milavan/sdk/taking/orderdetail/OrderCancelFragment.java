/*
 * Fragment shown for a cancelled order. It inflates a fixed layout. It then makes the wave-line
 * divider's bitmap background tile horizontally, so the image repeats across the view's width
 * instead of being stretched.
 */
package com.milavan.sdk.taking.orderdetail;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.taking.R;

public class OrderCancelFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cn_order_cancel_fragment_layout, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View waveLine = view.findViewById(R.id.cn_order_detail_cancel_fragment_dropdown_wave_line);
		// Only a BitmapDrawable supports tile modes; if the background is missing or is any other
		// drawable type, it is left unchanged.
		if (waveLine != null
				&& waveLine.getBackground() != null
				&& waveLine.getBackground() instanceof BitmapDrawable) {
			final BitmapDrawable drawable = (BitmapDrawable) waveLine.getBackground();
			// mutate gives this view its own drawable state, so changing the tile mode does not
			// alter other drawables loaded from the same resource.
			drawable.mutate();
			drawable.setTileModeX(Shader.TileMode.REPEAT);
		}
	}

}

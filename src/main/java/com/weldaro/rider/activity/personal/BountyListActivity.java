/*
 * Hosts two pages in a ViewPager, an ApplyTaskView and a FutureTaskView, switched by tapping their
 * header labels or by swiping. onPageSelected restyles both headers and refreshes the page now
 * shown. The header clicks only change the pager's current item and let that listener do the rest.
 * The history button opens BountyHistoryListActivity_, and a RESULT_OK for REQUEST_CODE reloads
 * both pages.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.ViewPagerAdapter;
import com.weldaro.rider.widget.ApplyTaskView;
import com.weldaro.rider.widget.FutureTaskView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 接单列表和预约列表
 * 
 */
@EActivity(R.layout.dwd_bounty_list)
public class BountyListActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(R.id.back_view)
	TextView backView;

	@ViewById(R.id.history_list_view)
	Button historyButton;

	@ViewById(R.id.applay_task_view)
	TextView applyTaskView;
	@ViewById(R.id.future_task_view)
	TextView futureTaskView;

	@ViewById(R.id.viewpager)
	ViewPager viewPager;

	ApplyTaskView applyTaskContent;
	FutureTaskView futureTaskContent;

	/**
	 * Overwritten in initViews with pixel values converted from 17 dp and 15 dp before the page
	 * listener exists, so these initial numbers never reach a layout.
	 */
	int selectedPaddingLeft = 34;
	int selectedPaddingTop = 30;
	int unselectedPaddingLeft = 34;
	int unselectedPaddingTop = 30;
	public static final int REQUEST_CODE = 10010;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@AfterViews
	void initViews() {
		backView.setOnClickListener(this);

		historyButton.setOnClickListener(this);
		applyTaskView.setOnClickListener(this);
		futureTaskView.setOnClickListener(this);

		selectedPaddingLeft = (int) DisplayUtil.dip2px(this, 17);
		selectedPaddingTop = (int) DisplayUtil.dip2px(this, 15);
		// Selected and unselected values are equal, so the selected header gets the same padding
		// on left and right, and on top and bottom.
		unselectedPaddingLeft = selectedPaddingLeft;
		unselectedPaddingTop = selectedPaddingTop;

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int pageIndex) {
				// Hides the soft keyboard on every page change, using backView only as a source of
				// the window token.
				KeyboardUtil.hideSoftInput(BountyListActivity.this, backView.getWindowToken());// 隐藏键盘
				if (pageIndex == 0) {
					applyTaskView.setTextColor(Color.parseColor("#fe751a"));
					futureTaskView.setTextColor(Color.parseColor("#000000"));

					applyTaskView
							.setBackgroundResource(R.drawable.orange_line_bottom);
					futureTaskView.setBackgroundResource(0);

					// Padding is set after the background because a background drawable can
					// replace a view's padding; only the newly selected header is padded.
					applyTaskView.setPadding(selectedPaddingLeft,
							selectedPaddingTop, unselectedPaddingLeft,
							unselectedPaddingTop);

					// 到显示页面后，刷新预约和接单列表数据
					if (applyTaskContent != null) {
						applyTaskContent.refreshData();
					}

				} else if (1 == pageIndex) {

					applyTaskView.setTextColor(Color.parseColor("#000000"));
					futureTaskView.setTextColor(Color.parseColor("#fe751a"));

					applyTaskView.setBackgroundResource(0);
					futureTaskView
							.setBackgroundResource(R.drawable.orange_line_bottom);

					futureTaskView.setPadding(selectedPaddingLeft,
							selectedPaddingTop, unselectedPaddingLeft,
							unselectedPaddingTop);

					// 到显示页面后，刷新预约和接单列表数据
					if (futureTaskContent != null) {
						futureTaskContent.refreshData();
					}

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Created after the listener is registered; the null checks in onPageSelected cover a page
		// event arriving before these exist.
		applyTaskContent = new ApplyTaskView(this);
		futureTaskContent = new FutureTaskView(this);
		// 创建显示的内容区域PagerAdapter
		List<View> views = new ArrayList<>();

		views.add(applyTaskContent.getView());
		views.add(futureTaskContent.getView());

		// Page order follows list order: index 0 is the apply page and index 1 the future page,
		// matching the indexes used by onPageSelected and the tab clicks.
		ViewPagerAdapter contentPagerAdapter = new ViewPagerAdapter(
				views);
		viewPager.setAdapter(contentPagerAdapter);

	}

	/**
	 * Resets the configuration to defaults on each call, so resources are resolved with, for
	 * example, fontScale 1 regardless of system settings.
	 */
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_view: {
			this.finish();
			break;
		}
		case R.id.history_list_view: {

			openHistoryList();
			break;
		}
		case R.id.applay_task_view: {
			showApplyTab();
			break;
		}
		case R.id.future_task_view: {
			showFutureTab();
			break;
		}
		default:
			// Do nothing!
		}

	}

	/**
	 * 接单表界面
	 */
	private void showApplyTab() {

		viewPager.setCurrentItem(0);

	}

	/**
	 * 预约列表界面
	 */
	private void showFutureTab() {
		viewPager.setCurrentItem(1);
	}

	/**
	 * 打开赏金历史列表
	 */
	private void openHistoryList() {
		// Targets the subclass BountyHistoryListActivity_, which binds the views and runs
		// initViews; the parent class alone would leave its view fields unset.
		Intent intent = new Intent(this, BountyHistoryListActivity_.class);
		startActivity(intent);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE: {
			if (resultCode == RESULT_OK) {

				if (viewPager != null) {
					// Both pages are reloaded, not only the one shown.
					applyTaskContent.reloadData();
					futureTaskContent.reloadData();
				}
			}
			break;
		}
		}
	}

}

/*
 * Hosts a two-page order list, today's orders and earlier orders, each a HistoryOrderFragment_ in
 * a ViewPager with a tab strip bound to it. The title bar, pager, indicator and both title strings
 * must be assigned before setupViews runs, which then builds the tabs, the fragments and the pager
 * adapter. While the activity lives, a Weex notify message carrying an orderId is forwarded to
 * both fragments, and the registration is dropped in onDestroy. A matching OK activity result
 * refreshes only the page currently shown.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.MagicIndicator;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.ViewPagerHelper;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.indicators.ImagePagerIndicator;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.GenericFragmentAdapter;
import com.taobao.weex.bridge.JSCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 历史订单列表页
 */
public class HistoryOrderListActivity extends BaseActivity {
	TitleBar titleBar;
	ViewPager viewPager;
	MagicIndicator magicIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is absent; it is read here so it is already set when
		// setupViews passes it to the fragments.
		orderListType = getIntent().getIntExtra("ORDER_LIST_TYPE", 0);
	}

	/**
	 * Precondition: titleBar, viewPager, magicIndicator, listTitle and complaintsTitle are already
	 * assigned, or the first call on them throws.
	 */
	void setupViews() {
		// type 2 shows the complaints title
		if (2 == orderListType) {
			titleBar.setTitleText(complaintsTitle);
		} else {
			titleBar.setTitleText(listTitle);
		}
		setupTabs();
		titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				trackPageSwitch(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Both fragments get the same list type and differ only in the "today" flag, 1 versus 0;
		// their order in fragmentList makes page 0 today and page 1 history, which trackPageSwitch
		// and onActivityResult rely on.
		todayFragment = new HistoryOrderFragment_();
		Bundle todayBundle = new Bundle();
		todayBundle.putInt("ORDER_LIST_TYPE", orderListType);
		todayBundle.putInt("today", 1);
		todayFragment.setArguments(todayBundle);
		todayFragment.setAttachActivity(this);

		historyFragment = new HistoryOrderFragment_();
		Bundle historyBundle = new Bundle();
		historyBundle.putInt("ORDER_LIST_TYPE", orderListType);
		historyBundle.putInt("today", 0);
		historyFragment.setArguments(historyBundle);
		historyFragment.setAttachActivity(this);

		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(todayFragment);
		fragmentList.add(historyFragment);

		viewPager.setAdapter(new GenericFragmentAdapter(getSupportFragmentManager(), fragmentList));

		// Registered under evaluateEventName plus this activity's Weex event id, the same pair
		// onDestroy unregisters; only invokeAndKeepAlive acts, invoke does nothing.
		NativeNotifyModule.getInstance().registerMessage(evaluateEventName, getWeexEventId(), new JSCallback() {
			@Override
			public void invoke(Object o) {

			}

			@Override
			public void invokeAndKeepAlive(Object o) {
				// Accepts only a JSON string whose "data" object holds a non-empty orderId, e.g.
				// {"data":{"orderId":"A1"}}; anything else is dropped without effect.
				if (o == null || !(o instanceof String)) {
					return;
				}
				JSONObject notifyObj = JsonUtils.parseJSONObject((String) o);
				if (notifyObj == null || notifyObj.get("data") == null) {
					return;
				}
				String orderId = ((JSONObject) notifyObj.get("data")).getString("orderId");
				if (TextUtils.isEmpty(orderId)){
					return;
				}
				// Both pages are told, so whichever list holds the order shows the new evaluation
				// state.
				if (todayFragment != null) {
					todayFragment.changeOrderEvaluation(orderId);
				}
				if (historyFragment != null) {
					historyFragment.changeOrderEvaluation(orderId);
				}
			}
		});
	}

	private CommonNavigator navigator;

	/**
	 * tabTitles is created here, so updateTabTitles does nothing until this has run.
	 */
	private void setupTabs() {
		tabTitles = new ArrayList<>();
		tabTitles.add("今日订单");
		tabTitles.add("前30天订单");

		navigator = new CommonNavigator(this);
		navigator.setScrollPivotX(0.25f);
		navigator.setAdjustMode(true);
		// The adapter reads tabTitles on each call rather than copying it, so
		// navigator.notifyDataSetChanged picks up later label changes.
		navigator.setAdapter(new CommonNavigatorAdapter() {
			int selectedIndex;

			@Override
			public int getCount() {
				return tabTitles == null ? 0 : tabTitles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
				simplePagerTitleView.setText(tabTitles.get(index));
				simplePagerTitleView.setNormalColor(Color.parseColor("#bbbbbb"));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
				simplePagerTitleView.setTextSize(16);

				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tab click moves the pager; ViewPagerHelper.bind below moves the
						// indicator when the pager is swiped.
						viewPager.setCurrentItem(index);
					}
				});
				simplePagerTitleView.setOnPagerTitleChangeListener(new SimplePagerTitleView.OnPagerTitleChangeListener() {
					@Override
					public void onSelected(int index, int totalCount) {
						selectedIndex = index;
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				ImagePagerIndicator indicator = new ImagePagerIndicator(context);
				indicator.setMode(2);
				indicator.setType(2);
				return indicator;
			}
		});

		magicIndicator.setNavigator(navigator);
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same name and event id as the registration, so the callback holding this
		// activity's fragments stops receiving messages.
		NativeNotifyModule.getInstance().unregisterMessage(evaluateEventName, getWeexEventId());
	}

	int orderListType = 0;
	String listTitle;
	String complaintsTitle;
	/**
	 * Accepted by onActivityResult together with 10067.
	 */
	private static final int refreshRequestCode = 2018;
	private HistoryOrderFragment todayFragment, historyFragment;
	private static final String evaluateEventName = "evaluateRefreshHistory";
	ArrayList<String> tabTitles;

	/**
	 * Rewrites both labels in place, keeping two entries in order; a zero count uses the plain
	 * title, otherwise the count is formatted in, e.g. todayCount 3 gives dwd_today_orders with 3.
	 */
	public void updateTabTitles(int todayCount, int otherCount) {
		if (tabTitles != null && tabTitles.size() > 0) {
			tabTitles.clear();
			tabTitles.add(todayCount == 0 ? getString(R.string.dwd_today_orders_title) : getString(R.string.dwd_today_orders, todayCount));
			tabTitles.add(otherCount == 0 ? getString(R.string.dwd_history_orders_title) : getString(R.string.dwd_history_orders, otherCount));
			navigator.notifyDataSetChanged();
		}
	}

	/**
	 * Positions other than 0 and 1 are not reported.
	 */
	private void trackPageSwitch(int position) {
		if (position == 0){
			MobclickAgent.onEvent(this,"history_orders_switch_today");
		} else if(position == 1){
			MobclickAgent.onEvent(this,"history_orders_switch_60_days");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored; for either accepted request code only the visible page, 0
		// today or 1 history, is refreshed.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == refreshRequestCode || requestCode == 10067) {
			if (viewPager.getCurrentItem() == 0) {
				todayFragment.refresh();
			} else if (viewPager.getCurrentItem() == 1) {
				historyFragment.refresh();
			}
		}
	}
}

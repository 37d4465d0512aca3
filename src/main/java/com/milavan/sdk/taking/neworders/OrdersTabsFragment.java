/*
 * Hosts two order lists, uncompleted and completed, in a ViewPager with two tab buttons kept in
 * step with it. The first tab comes from the "page" query parameter of the launching intent's URI.
 * Tab clicks move the pager, pager swipes check the matching tab, and a CountMail from the
 * uncompleted list puts the order count into the uncompleted tab's label. Both child fragments are
 * built once and kept alive while off screen.
 */
package com.milavan.sdk.taking.neworders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.widget.UnderlineRadioButton;
import com.milavan.wireless.guideview.GuideView;

import java.util.Locale;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

public class OrdersTabsFragment extends BaseFragment
    implements ViewPager.OnPageChangeListener, View.OnClickListener {

  public static final String TAG = OrdersTabsFragment.class.getSimpleName();

  private UnderlineRadioButton uncompletedTab;
  private UnderlineRadioButton completedTab;
  private ViewPager pager;
  private GuideView guideView;

  /**
   * Index 0 is the uncompleted list and index 1 the completed list; the click, page-selected and
   * argument code all rely on this order.
   */
  private Fragment[] tabs = new Fragment[2];

  public OrdersTabsFragment() {
  }

  public static OrdersTabsFragment newInstance(Intent intent) {
    OrdersTabsFragment fragment = new OrdersTabsFragment();
    Bundle args = new Bundle();
    // An intent without URI data leaves "page" unset, which opens the uncompleted tab.
    Uri data = intent.getData();
    if (data != null) {
      String page = data.getQueryParameter("page");
      args.putString("page", page);
    }
    fragment.setArguments(args);
    return fragment;
  }

  private void parseArguments(ViewPager pager) {
    Bundle arguments = getArguments();
    String page = arguments.getString("page");
    // "uncompleted" opens tab 0, any other value such as "completed" opens tab 1, and no value
    // opens tab 0.
    if (page != null) {
      if (page.equals("uncompleted")) {
        selectUncompletedTab();
        // False switches pages without the scroll animation.
        pager.setCurrentItem(0, false);
      } else {
        selectCompletedTab();
        pager.setCurrentItem(1, false);
      }
    } else {
      selectUncompletedTab();
      pager.setCurrentItem(0, false);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tabs[0] = UncompletedFragment.newInstance();
    tabs[1] = CompletedFragment.newInstance();
    // Registered in onCreate and removed in onDestroy, so count mails are handled for the
    // fragment's whole life, unlike CompletedFragment, which listens only while resumed.
    Mailbox.getInstance().atHome(this);

    // Records a page hit when the tabs are created.
    CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "Page_CNDTakingSDK_GrabList");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.cn_fragment_orders, container, false);

    uncompletedTab = (UnderlineRadioButton) root.findViewById(R.id.tab_uncompleted);
    completedTab = (UnderlineRadioButton) root.findViewById(R.id.tab_completed);

    guideView = (GuideView) root.findViewById(R.id.guide_view);

    pager = (ViewPager) root.findViewById(R.id.pager);
    // The limit equals the tab count, so neither list is torn down off screen and both keep their
    // loaded data.
    pager.setOffscreenPageLimit(tabs.length);
    pager.addOnPageChangeListener(this);
    // The adapter must be set before parseArguments calls setCurrentItem.
    pager.setAdapter(new OrdersTabsAdapter());

    uncompletedTab.setOnClickListener(this);
    completedTab.setOnClickListener(this);

    // Runs in onCreateView, so the tab is chosen from the arguments each time the view is built.
    parseArguments(pager);

    return root;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    guideView.showIfNeed();
  }

  public void selectUncompletedTab() {
    uncompletedTab.setChecked(true);
  }

  public void selectCompletedTab() {
    completedTab.setChecked(true);
  }

  @Keep
  @OnMailReceived
  public void onUpdateUncompletedOrderCount(Mail mail) {
    if (mail instanceof UncompletedFragment.CountMail) {
      Log.w(TAG, "[onUpdateUncompletedOrderCount] Received a unexpected mail: " + mail);
      // A null, zero or negative count restores the plain label; for example, 3 fills the count
      // template with 3.
      Integer count = (Integer) mail.content;
      if (count != null && count > 0) {
        String template = getString(R.string.cn_uncompleted_with_count);
        // Locale.CHINA fixes the number format whatever the device locale.
        uncompletedTab.setText(String.format(Locale.CHINA, template, count));
      } else {
        uncompletedTab.setText(R.string.cn_uncompleted);
      }
    }
  }

  @Override public void onClick(View v) {
    if (v == uncompletedTab) {
      selectUncompletedTab();
      pager.setCurrentItem(0, false);
    } else if (v == completedTab) {
      selectCompletedTab();
      pager.setCurrentItem(1, false);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    pager.removeOnPageChangeListener(this);
    Mailbox.getInstance().leave(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Any position other than 0 checks the completed tab.
   */
  @Override public void onPageSelected(int position) {
    if (position == 0) {
      selectUncompletedTab();
    } else {
      selectCompletedTab();
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Uses the child fragment manager because the pages are nested in this fragment; getItem hands
   * out the prebuilt instances from tabs.
   */
  private class OrdersTabsAdapter extends FragmentPagerAdapter {

    OrdersTabsAdapter() {
      super(getChildFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
      return tabs[position];
    }

    @Override
    public int getCount() {
      return tabs.length;
    }
  }

  @SuppressLint("CommitTransaction")
  private FragmentTransaction transaction() {
    return getFragmentManager().beginTransaction();
  }
}

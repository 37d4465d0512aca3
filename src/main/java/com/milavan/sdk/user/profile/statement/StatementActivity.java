/*
 * Shows the wallet statement as a vertical list with pull-to-refresh, and leaves loading and
 * paging to StatementAdapter. The adapter's header row hosts the Alipay binding controls. The list
 * reloads from the first page on a pull, or on any Mailbox mail received while the page is between
 * resume and pause. The options menu opens the rules web page, after recording a statistics hit,
 * or the personal info page.
 */
package com.milavan.sdk.user.profile.statement;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.TipToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.widget.DividerItemDecoration;
import com.milavan.sdk.user.R;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

public class StatementActivity extends TipToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private StatementAdapter adapter;

    @Override
    protected boolean hasCustomNavigationIcon() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view lookups need the content layout, so they come after super.onCreate.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, R.drawable.cn_divider);
        // Sets the divider's offset to 1, the only offset configured here.
        itemDecoration.setOffset(1);
        recyclerView.addItemDecoration(itemDecoration);


        // The adapter gets this Activity, which it later passes to the header for dialogs and
        // navigation, and the refresh layout before it is attached.
        adapter = new StatementAdapter();
        adapter.setActivity(this);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_statement_layout;
    }

    @Override
    public void onRefresh() {
        // Clears both paging cursors in the adapter, so the reload starts from the first page.
        adapter.reset(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with leave in onPause, so this page receives mail only while it is in the
        // foreground.
        Mailbox.getInstance().atHome(this);
    }

    /**
     * 收到刷新通知时重新加载
     */
    @OnMailReceived
    public void onRefreshBalance(Mail mail) {
        // Any mail, whatever its content, triggers the same reload as a pull to refresh.
        adapter.reset(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Mailbox.getInstance().leave(this);
    }


    @Override
    public String getPageName() {
        // Also used as the page name for the help-menu statistics hit.
        return "Page_CNDTakingSDK_Wallet";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cn_menu_statement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_rule_guide) {
            // Records the help tap under this page name before opening the rules page in a web
            // view.
            CNStatisticHelper.customHit(getPageName(),"help");
            WVNavhelper.gotoWVWebView(this, "http://h5.m.taobao.com/guoguoact/courier-rule-01.html", "补贴相关规则");
            return true;
        } else if (id == R.id.action_person_info) {
            Phoenix.navigation(this, "personal_info").start();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

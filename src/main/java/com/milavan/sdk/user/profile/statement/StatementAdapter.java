/*
 * Loads the wallet statement page by page from a server method, and shows one header row above the
 * items, bound to the latest Account. Each request sends two separate cursors, one for settlement
 * records and one for withdrawals. Each parsed response replaces both cursors, and reset zeroes
 * them so the next load starts at the beginning. The header holder acts as the view for a new
 * BindAlipayPresenter, so Alipay binding runs from inside the list header.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.TreeMap;

import org.json.JSONObject;

public class StatementAdapter extends ListRecyclerViewAdapter<AccountStatement> {

    /**
     * Must be set before the header holder is created, because onCreateHeaderViewHolder hands it
     * to that holder.
     */
    private Activity mActivity;

    /**
     * 0 means start from the first settlement record; after each response it holds the server's
     * next start id.
     */
    private long nextStartIdOfSettlement;

    private long nextStartIdOfWithdraw;

    /**
     * Replaced on every parsed response and shown in the header. It is null until the first
     * response arrives.
     */
    private Account account;

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new StatementViewHolder(context, viewGroup, R.layout.cn_statement_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        AccountStatement statement = getList().get(position);
        if (holder instanceof StatementViewHolder) {
            ((StatementViewHolder) holder).setStatement(statement);
        }
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof StatementHeaderViewHolder) {
            ((StatementHeaderViewHolder) holder).setAccount(account);
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // The holder is the presenter's view; the presenter constructor also registers itself on
        // the holder.
        StatementHeaderViewHolder statementHeaderViewHolder = new StatementHeaderViewHolder(parent.getContext(), parent, R.layout.cn_statement_header_item);
        statementHeaderViewHolder.setPresenter(new BindAlipayPresenter(statementHeaderViewHolder));
        statementHeaderViewHolder.setActivity(this.mActivity);
        return statementHeaderViewHolder;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }


    @Override
    protected int getHeaderViewCount() {
        // Exactly one header row sits above the statement items.
        return 1;
    }

    @Override
    public void reset(boolean clear) {
        // Both cursors are zeroed before super.reset, so any load that reset triggers asks for the
        // first page.
        nextStartIdOfSettlement = 0;
        nextStartIdOfWithdraw = 0;
        super.reset(clear);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    /**
     * 为Adapter设置网络加载方法。
     */
    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            private StatementResultList resultList;

            /**
             * 获取请求参数，给Loader提供接口调用时的参数。
             *
             * @return 用参数表示的请求参数
             */
            @Override
            public TreeMap<String, String> getRequestParams(long stamp) {
                TreeMap<String, String> params = new TreeMap<>();
                // Asks for at most 10 records per page. A cursor of zero or below is sent as "0".
                // For example, settlement 57 and withdraw -1 give "57" and "0".
                params.put("limit", "10");
                //  初始化传 “0” ，非0时传递真实值
                params.put("start_index_settlement", nextStartIdOfSettlement <= 0 ? "0" : String.valueOf(nextStartIdOfSettlement));
                params.put("start_index_withdraw", nextStartIdOfWithdraw <= 0 ? "0" : String.valueOf(nextStartIdOfWithdraw));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                String s = jsonObject.toString();
                // The JSON is serialized and parsed again with fastjson into Account. The Account
                // also feeds the header, not only the list.
                account = JSON.parseObject(s, Account.class);
                this.resultList = account.getStatementList();
                // Both cursors come from this response and are used by the next getRequestParams
                // call.
                nextStartIdOfSettlement = this.resultList.nextStartIdOfSettlement;
                nextStartIdOfWithdraw = this.resultList.nextStartIdOfWithdraw;
                return this.resultList;
            }

            @Override
            public String getRequestMethod() {
                // The server method name, used for every page request.
                return "milavan.nbbalance.top.mywallet";
            }
        };
    }


}

package com.milavan.sdk.user.profile.statement;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.List;

/**
 * One page of the wallet statement ("list_result" of the wallet API): its lines, whether more
 * follow, and where the next page of settlements and of withdrawals starts.
 */
public class StatementResultList extends ResultList<AccountStatement> {

    @JSONField(name = "next_start_index_settlement")
    public long nextStartIdOfSettlement;

    @JSONField(name = "next_start_index_withdraw")
    public long nextStartIdOfWithdraw;

    @JSONField(name = "statement_list")
    public void setStatements(List<AccountStatement> statements) {
        setListData(statements == null ? null : statements.toArray(new AccountStatement[statements.size()]));
    }

    @JSONField(name = "has_next")
    public void setHasNext(boolean hasNext) {
        setIsEnd(!hasNext);
    }
}

/*
 * Finds the four text views of one statement row once, in the constructor, and setStatement copies
 * an AccountStatement's title, time, amount and status description into them.
 */
package com.milavan.sdk.user.profile.statement;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.AccountStatement;

/** One statement line: what, when, how much and its state. */
public class StatementViewHolder extends BaseViewHolder {

    private final TextView title;
    private final TextView time;
    private final TextView amount;
    private final TextView status;

    public StatementViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        title = (TextView) findViewById(R.id.statement_title);
        time = (TextView) findViewById(R.id.statement_time);
        amount = (TextView) findViewById(R.id.statement_amount);
        status = (TextView) findViewById(R.id.statement_status);
    }

    /**
     * The statement must not be null; each field is shown as given, with no formatting.
     */
    public void setStatement(AccountStatement statement) {
        title.setText(statement.title);
        time.setText(statement.time);
        amount.setText(statement.amount);
        status.setText(statement.statusDesc);
    }
}

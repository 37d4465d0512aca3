package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of the SDK's recycler lists: either wraps a ready view or inflates layoutId into the
 * parent (not attached) and keeps the context it was made with.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    private ProgressDialog mProgressDialog;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public LayoutInflater getLayoutInflate() {
        return LayoutInflater.from(mContext);
    }

    /** Shows the screen's progress dialog (a ToolbarActivity's own one, else one of the row's). */
    public void showProgressDialog(String text) {
        if (mContext instanceof ToolbarActivity) {
            ((ToolbarActivity) mContext).showProgressDialog(text);
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(text);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mContext instanceof ToolbarActivity) {
            ((ToolbarActivity) mContext).dismissProgressDialog();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Starts the intent directly, not through the SDK's router. */
    public void startActivityWithoutRouter(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}

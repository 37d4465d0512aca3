/*
 * Runs a unit of database work inside one SQLite transaction and returns its result. The
 * transaction is marked successful only if the worker returns without throwing; endTransaction
 * then commits, and otherwise it rolls back.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * 添加事务的处理
 *
 */
public class Transaction {

    public static interface Worker<T> {
        public T doTransaction(SQLiteDatabase db) throws Exception;
    }

    private static final String TAG = Transaction.class.getSimpleName();

    public static <T> T execute(SQLiteDatabase db, Worker<T> worker) {
        T ret = null;
        db.beginTransaction();
        CDSSLogger.debug(TAG, "----> BeginTransaction");
        try {
            ret = worker.doTransaction(db);
            db.setTransactionSuccessful();
            CDSSLogger.debug(TAG, "----> Transaction Successful");
        } catch (Exception e) {
            // The exception is not rethrown, so after a rollback the caller simply receives null.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return ret;
    }
}

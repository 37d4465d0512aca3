/*
 * Keeps local SQLite copies of the followed topics. onSequence turns each topic's db_info into
 * table descriptions, creates the tables, and saves the resulting schema configs and the server's
 * sequences. store later writes a data frame's rows into the main tables of the topic's config in
 * one transaction, and only then records the topic's local sequence. Rows are keyed by a uuid text
 * primary key: method 3 deletes a row, and any other method inserts or replaces it with columns
 * taken from its JSON data. Rows of a topic without a successful config are not stored, and its
 * local sequence then stays where it was.
 */
package com.milavan.wireless.cdss.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.DataField;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.orm.assit.Transaction;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the local copy of the followed topics. A sequence frame tells per topic the server's
 * sequence and the tables of its rows (db_info): the tables are created and their description
 * kept as the topic's schema config. A data frame's rows then go into the topic's main tables
 * (keyed by the row's uuid; method 3 deletes) and the topic's local sequence moves on.
 */
public class SyncController {

    private static final String TAG = "SyncController";

    /** Method of a pushed row that removes it (1 adds, 2 updates). */
    public static final int METHOD_DELETE = 3;

    /**
     * createTableSql always makes this the text primary key, and both it and apply skip this name
     * in col_list.
     */
    private static final String COLUMN_UUID = "uuid";

    public static void onSequence(List<SyncTopic> syncTopics) {
        if (syncTopics == null || syncTopics.isEmpty()) {
            return;
        }
        List<SchemaConfigDO> configs = new ArrayList<SchemaConfigDO>();
        for (SyncTopic syncTopic : syncTopics) {
            // A topic without db_info gets no config, but its remote sequence is still saved
            // below.
            if (!TextUtils.isEmpty(syncTopic.dbInfo)) {
                configs.add(createTables(syncTopic));
            }
        }
        // Failed configs are saved too; store checks isSuccess before writing rows.
        SchemaContext.getInstance().schemaConfigManager.saveConfigList(configs);
        SequenceManager.saveRemoteTopicSequence(syncTopics);
    }

    private static SchemaConfigDO createTables(SyncTopic syncTopic) {
        SchemaConfigDO config = new SchemaConfigDO();
        config.setTopic(syncTopic.topic);
        // The version is always CDSSContext.DEFAULT_TOPIC_VERSION.
        config.setVersion(CDSSContext.getInitReqVersionByTopic(syncTopic.topic));
        boolean success = true;
        try {
            config.setDbInfoList(JSON.parseArray(syncTopic.dbInfo, DBInfo.class));
            for (DBInfo dbInfo : config.getDbInfoList()) {
                // &= keeps the result false once any table fails, but the remaining tables are
                // still attempted.
                success &= SqliteDatabase.getInstance().executeSql(createTableSql(dbInfo)) == SqliteResult.SUCCESS;
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "db_info of " + syncTopic.topic + " unusable", e);
            // Unparsable db_info or a thrown SQL error marks the whole config failed, but it is
            // still returned and saved.
            success = false;
        }
        config.setSuccess(success);
        return config;
    }

    private static String createTableSql(DBInfo dbInfo) {
        // IF NOT EXISTS leaves an existing table untouched, so columns added to db_info later are
        // not added to that table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(dbInfo.tbl_name)
                .append(" (").append(COLUMN_UUID).append(" TEXT PRIMARY KEY");
        List<DataField> fields = dbInfo.col_list == null ? Collections.<DataField>emptyList() : dbInfo.col_list;
        for (DataField field : fields) {
            if (!COLUMN_UUID.equals(field.col_name)) {
                // For example, tbl_name "t" with columns uuid, name TEXT, age INTEGER and note
                // with no type gives: CREATE TABLE IF NOT EXISTS t (uuid TEXT PRIMARY KEY, name
                // TEXT, age INTEGER, note followed by DBInfo.DT_TEXT).
                sql.append(", ").append(field.col_name).append(' ')
                        .append(TextUtils.isEmpty(field.col_type) ? DBInfo.DT_TEXT : field.col_type);
            }
        }
        return sql.append(')').toString();
    }

    /** Writes the rows of a data frame into the topic's tables, then records the topic's new local sequence. */
    public static void store(final UpdateInfoDO info) {
        SchemaConfigManager manager = SchemaContext.getInstance().schemaConfigManager;
        final SchemaConfigDO config = manager.findConfigByTopic(info.topic);
        // info.childList must not be null. Rows without a usable config are dropped, and the
        // method returns before the sequence can move on.
        if (!info.childList.isEmpty() && (config == null || !config.isSuccess() || config.getDbInfoList() == null)) {
            CDSSLogger.w(TAG, "rows of {} not stored", info.topic);
            return;
        }
        // An empty row list skips writing and goes straight to the sequence update, even when the
        // topic has no config.
        if (config != null && config.isSuccess() && config.getDbInfoList() != null && !info.childList.isEmpty()) {
            SQLiteDatabase db = SqliteDatabase.getInstance().getBusinessOpenHelper().getWritableDatabase();
            // All rows are written in one transaction; a null result is taken as failure.
            Boolean done = Transaction.execute(db, new Transaction.Worker<Boolean>() {
                @Override
                public Boolean doTransaction(SQLiteDatabase db) throws Exception {
                    for (DBInfo dbInfo : config.getDbInfoList()) {
                        // Only main tables receive rows, and every row goes into each main table.
                        if (dbInfo.is_main_table) {
                            for (DataRowDO row : info.childList) {
                                apply(db, dbInfo, row);
                            }
                        }
                    }
                    return Boolean.TRUE;
                }
            });
            if (done == null) {
                CDSSLogger.w(TAG, "rows of {} not stored", info.topic);
                // After a failed transaction the local sequence is not advanced.
                return;
            }
        }
        // An empty sequence leaves the stored local sequence unchanged.
        if (!TextUtils.isEmpty(info.sequence)) {
            SyncTopic local = new SyncTopic();
            local.topic = info.topic;
            local.sequence = info.sequence;
            SequenceManager.saveLocalTopicSequence(local);
        }
    }

    private static void apply(SQLiteDatabase db, DBInfo dbInfo, DataRowDO row) throws Exception {
        // A delete needs only the uuid; the row's data is ignored.
        if (row.method == METHOD_DELETE) {
            db.delete(dbInfo.tbl_name, COLUMN_UUID + " = ?", new String[]{row.uuid});
            return;
        }
        // Empty data gives every column its default_value.
        JSONObject data = TextUtils.isEmpty(row.data) ? new JSONObject() : new JSONObject(row.data);
        ContentValues values = new ContentValues();
        values.put(COLUMN_UUID, row.uuid);
        if (dbInfo.col_list != null) {
            for (DataField field : dbInfo.col_list) {
                if (COLUMN_UUID.equals(field.col_name)) {
                    continue;
                }
                // col_map_rule names the JSON key to read. For example, col_name "title" with
                // col_map_rule "t" and data {"t":"A"} stores "A" in title.
                String key = TextUtils.isEmpty(field.col_map_rule) ? field.col_name : field.col_map_rule;
                Object value = data.opt(key);
                // A missing key or a JSON null stores the column's default_value.
                if (value == null || value == JSONObject.NULL) {
                    values.put(field.col_name, field.default_value);
                } else {
                    // Every value is stored as text whatever the column type; a nested object is
                    // stored as its JSON text.
                    values.put(field.col_name, String.valueOf(value));
                }
            }
        }
        // CONFLICT_REPLACE replaces the whole row with an existing uuid, so adds and updates take
        // the same path.
        db.insertWithOnConflict(dbInfo.tbl_name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Called when the user is unbound: the topics followed for him are forgotten. */
    public static void clearTopics() {
        // Only the followed topics are forgotten; the tables, configs and sequences are left as
        // they are.
        CDSS.clearTopics();
    }
}
